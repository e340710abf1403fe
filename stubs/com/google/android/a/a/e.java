/* Stand-in for the YouTube player library's player provider (the fragment that hands out the player). */
package com.google.android.a.a;

public interface e {
}
