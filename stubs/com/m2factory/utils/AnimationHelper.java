// Working replacement of the com.m2factory utils library: fades a view.
package com.m2factory.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationHelper {

    public static void animateAlpha(View view, float from, float to, int duration, boolean fillAfter) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        view.startAnimation(animation);
    }
}
