// Plain stand-in for the Play Games sample's sign-in helper: sign-in connects the client and tells the activity.
package com.google.example.games.basegameutils;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    private final BaseGameActivity activity;
    private final GoogleApiClient apiClient = new GoogleApiClient();

    public GameHelper(BaseGameActivity activity) {
        this.activity = activity;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    /**
     * This succeeds at once; the real sign-in is asynchronous and can fail.
     */
    public void beginUserInitiatedSignIn() {
        apiClient.connect();
        activity.onSignInSucceeded();
    }
}
