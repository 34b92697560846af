// Stand-in for Google Play services' ConnectionResult: only the code that Home checks.
package com.google.android.gms.common;

public final class ConnectionResult {
	/**
	 * Only SUCCESS is defined; the library class has many other status codes.
	 */
	public static final int SUCCESS = 0;
}
