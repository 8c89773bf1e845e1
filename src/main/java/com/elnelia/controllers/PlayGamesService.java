/*
 * Wraps Google Play Games leaderboard and achievement calls around a shared GameHelper's API
 * client. setGameHelper must run before the other methods do anything; with no helper or no
 * client, each method returns silently. submitScore and unlockAchievement only send when
 * connected, and otherwise just start a connection. showLeaderboard and showAchievements start
 * user sign-in when disconnected and open their screen only if the client then reports connected.
 * Resource ids become strings through the context stored by getInstance, and every exception is
 * caught and logged.
 */
package com.elnelia.controllers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

//This class controlls all operations with the Google Play Games Services
public class PlayGamesService {

    private static PlayGamesService instance = null; //instance of the class
    /**
     * Static and shared by all callers; it stays null until setGameHelper is called.
     */
    private static GameHelper gameHelper;
    private static Context appContext;

    //Get instance of the class
    public static PlayGamesService getInstance(Context context) {
        // Replaced on every call; used to turn leaderboard and achievement resource ids into
        // strings.
        appContext = context;
        if(instance == null)
            instance = new PlayGamesService();
        return instance;
    }

    //Constructor
    private PlayGamesService() {

    }

    //Set game helper
    public void setGameHelper(GameHelper parGameHelper) {
        gameHelper = parGameHelper;
    }

    //Sign in
    public void signIn() {
        try {
            if(gameHelper != null) {
                GoogleApiClient googleApiClient = gameHelper.getApiClient();
                // Sign-in starts only for an existing client that is not yet connected; otherwise
                // the call does nothing.
                if(googleApiClient != null && !googleApiClient.isConnected()) {
                    gameHelper.beginUserInitiatedSignIn();
                }
            }
        } catch (Exception ex) {

            // An exception without a message is swallowed without any log line.
            if(ex.getMessage() != null) {
                Log.e("TEST", "" + ex.getMessage());
            }
        }

    }

    public void showLeaderboard(Activity activity, int leaderboardResId) {
        try {
            if(gameHelper != null) {
                GoogleApiClient googleApiClient = gameHelper.getApiClient();
                if(googleApiClient != null) {
                    if (googleApiClient.isConnected()) {
                        // 777 is the request code that comes back to the activity's
                        // onActivityResult for this screen.
                        activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient, appContext.getResources().getString(leaderboardResId)), 777);
                    } else {
                        Log.e("TEST", "NOT CONNECTED");
                        gameHelper.beginUserInitiatedSignIn();
                        // The client is read again after sign-in starts; if it is still not
                        // connected, the leaderboard does not open on this call.
                        googleApiClient = gameHelper.getApiClient();
                        if(googleApiClient.isConnected()) {
                            activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient, appContext.getResources().getString(leaderboardResId)), 777);
                        }
                    }
                }
            }
        } catch(Exception ex) {

            if(ex.getMessage() != null) {
                Log.e("TEST", "" + ex.getMessage());
            }
        }
    }

    public void submitScore(int score, int leaderboardResId) {
        try {
            if(gameHelper != null) {
                GoogleApiClient googleApiClient = gameHelper.getApiClient();
                if(googleApiClient != null) {
                    if(googleApiClient.isConnected()) {
                        Games.Leaderboards.submitScore(googleApiClient, appContext.getResources().getString(leaderboardResId), score);
                        Log.d("TEST", "CONNECTED!");
                    } else {
                        // The score is not kept, so once connected, a later call must submit it
                        // again.
                        googleApiClient.connect();
                        Log.d("TEST", "NOT CONNECTED!");
                    }

                }
            }
        } catch (Exception ex) {
            if(ex.getMessage() != null) {
                Log.e("TEST", "" + ex.getMessage());
            }
        }

    }

    //Show Achievements
    public void showAchievements(Activity activity) {
        try {
            if(gameHelper != null) {
                GoogleApiClient googleApiClient = gameHelper.getApiClient();
                if(googleApiClient != null) {
                    if(googleApiClient.isConnected()) {
                        // 888 is the request code that comes back to onActivityResult for the
                        // achievements screen.
                        activity.startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), 888);
                    } else {
                        Log.e("TEST", "NOT CONNECTED");
                        gameHelper.beginUserInitiatedSignIn();
                        googleApiClient = gameHelper.getApiClient();
                        if(googleApiClient.isConnected()) {
                            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), 888);
                        }
                    }

                }
            }
        } catch (Exception ex) {
            if(ex.getMessage() != null) {
                Log.e("TEST", "" + ex.getMessage());
            }
        }

    }

    //Unlock achievement
    public void unlockAchievement(int achievementResId) {
        try {
            if(gameHelper != null) {
                GoogleApiClient googleApiClient = gameHelper.getApiClient();
                if(googleApiClient != null) {
                    if(googleApiClient.isConnected()) {
                        Games.Achievements.unlock(googleApiClient, appContext.getResources().getString(achievementResId));
                        Log.d("TEST", "Achievement submited successfully!");
                    } else {
                        // The unlock is not retried after connecting; a later call must unlock the
                        // achievement again.
                        googleApiClient.connect();
                        Log.d("TEST", "NOT CONNECTED!");
                    }

                }
            }
        } catch (Exception ex) {
            if(ex.getMessage() != null) {
                Log.e("TEST", "" + ex.getMessage());
            }
        }

    }
}
