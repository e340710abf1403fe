/* Stand-in for the YouTube player library's initialisation listener: a(provider, player, restored) on success, a(provider, result) on failure. */
package com.google.android.a.a;

public interface d {
	void a(e provider, c player, boolean restored);

	void a(e provider, b_2 result);
}
