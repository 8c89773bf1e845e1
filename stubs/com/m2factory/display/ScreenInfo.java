// Working replacement of the com.m2factory display library: the screen's size and dp from the display metrics.
package com.m2factory.display;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfo {

    private final DisplayMetrics metrics;

    private ScreenInfo(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenInfo getInstance(Context context) {
        return new ScreenInfo(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    public int dpToPx(int dp) {
        return Math.round(dp * metrics.density);
    }
}
