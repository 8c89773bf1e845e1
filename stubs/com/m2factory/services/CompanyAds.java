// Plain stand-in for the com.m2factory company ads service: there is no ad server here, so it shows no ad.
package com.m2factory.services;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import java.util.List;

public class CompanyAds {

    public enum AdType { BANNER, FEATURE }

    private static final CompanyAds instance = new CompanyAds();

    public static CompanyAds getInstance() {
        return instance;
    }

    public void loadAd(Context context, ImageView view, String packageName, AdType type, boolean animate) {
        Log.d("CompanyAds", "no " + type + " ad for " + packageName);
    }

    public void loadAdFromList(Context context, ImageView view, List<String> packageNames, AdType type, boolean animate) {
        Log.d("CompanyAds", "no " + type + " ad for " + packageNames);
    }

    public void setupAdClick(Context context, ImageView view, boolean animate) {
    }
}
