/* Stand-in for the YouTube player library's initialisation result, handed to a failed initialisation. */
package com.google.android.a.a;

public enum b_2 {
	INVALID_API_KEY
}
