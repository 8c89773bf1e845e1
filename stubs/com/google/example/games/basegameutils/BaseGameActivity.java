// Plain stand-in for the Play Games sample's base activity: it holds the sign-in helper and hears its answer.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseGameActivity extends Activity {

    private GameHelper gameHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This only makes the helper; the real activity also starts sign-in from onStart.
        gameHelper = new GameHelper(this);
    }

    public GameHelper getGameHelper() {
        return gameHelper;
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
