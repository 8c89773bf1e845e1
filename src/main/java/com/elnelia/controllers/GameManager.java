package com.elnelia.controllers;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.m2factory.rating.RatingDialog;
import com.elnelia.mathquiz.R;

//This class is Singleton (We must instatiate just one instance of it and share it between all activities)
public class GameManager extends Application {

    private static GameManager instance; //Class level variable for holding class instance

    //Constructor
    public GameManager() {
        // Android builds the Application object through this constructor, so from then on instance
        // points at the running application.
        instance = this;
    }

    //Get instance of the class
    public static GameManager getInstance() {
        if(instance == null) {
            instance = new GameManager();
        }
        return instance;

    }

    //Get Run Count
    private int getRunCount(){
        return PreferenceStore.getInt(PreferenceStore.runsKey, 0);
    }

    //Set Run Count
    private void setRunCount(int runCount){
        PreferenceStore.putInt(PreferenceStore.runsKey, runCount);
    }

    //Show rating dialog on the 6th run and on every 25th run
    public void maybeShowRatingRequest(Activity currentActivity) {
        int runCount = getRunCount(); //Check User Runs Count
        //Check user run count to show rating dialog
        if(runCount != 0) {
            // Shows the prompt on run 6 and on runs 25, 50, 75 and so on. The zero check above
            // matters because 0 % 25 == 0 would otherwise match before any run is counted.
            if(runCount == 6 || (runCount % 25 == 0)) {
                RatingDialog.getInstance().show(currentActivity, getInstance().getPackageName(), R.string.yes, R.string.no, R.drawable.ic_launcher, R.string.rating_request_title, R.string.rating_request, false);
            }
        }
    }

    //Increment run count
    public void incrementRunCount() {
        // Reads the stored count and writes it back plus one, so each call adds exactly one run.
        GameManager.getInstance().setRunCount(GameManager.getInstance().getRunCount() + 1);
    }

    //Save Version Code
    public void saveVersionCode() {
        //Get Package Info
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the previously stored version code is left unchanged.
            return ;
        }

        //Save Version code
        PreferenceStore.putInt(PreferenceStore.versionCodeKey, packageInfo.versionCode);
    }
}
