// Stand-in for Google Play services (needs the Play services app): the outcome of a connection; only SUCCESS is ever reached.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
