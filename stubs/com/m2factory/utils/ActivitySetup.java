// Working replacement of the com.m2factory utils library: window and display setup, called before super.onCreate.
package com.m2factory.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;
import android.view.WindowManager;

public class ActivitySetup {

    private static final ActivitySetup instance = new ActivitySetup();

    public static ActivitySetup getInstance() {
        return instance;
    }

    // Full screen, no title
    public void applyWindowFlags(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // The screens are laid out for portrait
    public void applyDisplaySettings(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
