// Plain stand-in for Google's Play services client: connecting always succeeds, with no server behind it.
package com.google.android.gms.common.api;

public class GoogleApiClient {

    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    /**
     * Connects at once; the real client connects asynchronously.
     */
    public void connect() {
        connected = true;
    }
}
