/*
 * Keeps one shared interstitial ad and requests a new one at most once per 30 seconds, unless the
 * last load failed. loadInterstitial builds a fresh ad with its own listener and a request from
 * buildAdRequest. The 30-second throttle uses a timestamp kept in the app's shared preferences.
 * showInterstitial shows the ad only if it has finished loading, and calls the caller's
 * OnCloseListener when the ad closes, or at once if there is nothing to show. getInstance must run
 * first, because the throttle reads preferences through the context it stores.
 */
package com.elnelia.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

public class InterstitialAds {

    /**
     * Replaced on every getInstance call; only passedTimeThreshold reads it, to reach the
     * preferences.
     */
    private static Context appContext;
    private static InterstitialAds instance = null;
    /**
     * Static, so the ad outlives any single caller; it is nulled after a failed load or a thrown
     * error so the next load starts over.
     */
    private static InterstitialAd interstitialAd;
    public static String primaryAdUnitId = "YOUR_PRIMARY_AD_UNIT_ID";
    public static String secondaryAdUnitId = "YOUR_SECONDARY_AD_UNIT_ID";

    /**
     * Set by a failed load and cleared when a new load starts; while it is set, loadInterstitial
     * ignores the 30-second throttle.
     */
    private static boolean retryPending = false;

    /**
     * These ids are passed to buildAdRequest so that requests from those devices are marked as
     * test requests.
     */
    private static String testDeviceId1 = "00E7DC93D999DDACA2727DCFEFE68732";
    private static String testDeviceId2 = "2D00243B0E37C078F1813CE2ADBA1D25";
    private static String testDeviceId3 = "431AE7C6277F48771E70FA8D40D8C711";
    private static String testDeviceId4 = "9DB2720DEA695CC4486E68B415FD0CC9";
    private static String testDeviceId5 = "B9ADBA1CEEA7B3C1FD9E043DD9EF61AC";
    private static String testDeviceId6 = "051B4D8EC9432F54EF5C6953802DAADA";
    private static String testDeviceId7 = "8DE73EA038187EC9FD80FB24904A2595";
    private static String testDeviceId8 = "5CDEBC303FB6F7A89CB7EB20EDB70FA0";
    private static String testDeviceId9 = "CA8BD69328AA6D5C8CCE3545E693B394";
    private static String testDeviceId10 = "8449D96CB36C50330E604F2D119C2DF6";

    /**
     * Stores the given context even when the instance already exists, so later preference reads
     * use the latest caller's context.
     */
    public static InterstitialAds getInstance(Context context) {
        appContext = context;
        if (instance == null)
            instance = new InterstitialAds();
        return instance;

    }

    // Load Interstitial Ad
    public void loadInterstitial(Context parCont, String adUnitId) {

        try {
            Log.d("InterstitialAd","loadInterstitialAds called!");

            // A loaded ad is kept, and no new request is made while it reports loaded.
            if ((interstitialAd != null) && interstitialAd.isLoaded()) {
                Log.d("InterstitialAd","InterstitialAds loaded already!");
            }

            // Unless a retry request is pending, make sure we've passed the time
            // threshold
            else if (!passedTimeThreshold("AD_REQUEST_LAST_TIME_INTERSTITIAL", 30000)
                    && !retryPending) {
                Log.d("InterstitialAd","didn't pass Time threshold!");
            }

            else {
                // Reached when the threshold has passed, or when a retry is pending.
                // passedTimeThreshold runs first in the condition above, so it resets the stored
                // time whenever the threshold has passed, even if a retry was also pending.
                Log.d("InterstitialAd","Start Loading new interstitial Ad!");
                // Cleared before loading so that a success does not keep bypassing the throttle;
                // onAdFailedToLoad sets it again.
                retryPending = false;

                interstitialAd = new InterstitialAd(parCont);
                interstitialAd.setAdUnitId(adUnitId);

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d("InterstitialAd","loadInterstitialAds-onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("InterstitialAd","loadInterstitialAds-onAdFailedToLoad1");
                        String message = "onAdFailedToLoad: "
                                + errorCodeToString(errorCode);
                        Log.d("InterstitialAd", "" + message);
                        Log.d("InterstitialAd","loadInterstitialAds-errorCode="+errorCode);
                        // Nulling the ad makes the next loadInterstitial skip the loaded check,
                        // and retryPending makes it skip the throttle, so a failed load can be
                        // retried at once.
                        interstitialAd = null;
                        retryPending = true;

                    }

                    @Override
                    public void onAdOpened() {
                        Log.d("InterstitialAd","loadInterstitialAds-onAdOpened");
                    }

                });


                AdRequest adRequest = buildAdRequest();
                interstitialAd.loadAd(adRequest);

                Log.d("InterstitialAd","loadAd called!");
            }
        } catch (Exception e) {
            // Any exception or out-of-memory error while building or loading drops the ad, so a
            // later showInterstitial goes straight to onClose.
            interstitialAd = null;
        } catch (OutOfMemoryError e) {
            interstitialAd = null;
        }

    }

    // Show Interstitial Ad
    public void showInterstitial(final OnCloseListener onCloseListener) {

        Log.d("InterstitialAd","showInterstitialAd called!");

        if ((interstitialAd != null) && interstitialAd.isLoaded()) {
            // The listener from load time is replaced right after show so that the close event
            // reaches this call's onCloseListener.
            interstitialAd.show();

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("InterstitialAd","showInterstitialAd-onAdLoaded1");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d("InterstitialAd","showInterstitialAd-onAdFailedToLoad1");
                    String message = "onAdFailedToLoad: "
                            + errorCodeToString(errorCode);
                    Log.d("InterstitialAd", "" + message);
                    interstitialAd = null;
                }

                @Override
                public void onAdOpened() {
                    Log.d("InterstitialAd", "showInterstitialAd-onAdOpened1");
                }

                @Override
                public void onAdClosed() {
                    Log.d("InterstitialAd", "showInterstitialAd-onAdClosed1");
                    // The caller's flow resumes only once the user closes the ad.
                    onCloseListener.onClose();
                }
            });
        } else {
            // With no ready ad the caller continues immediately, so callers can put their next
            // step in onClose in both cases.
            onCloseListener.onClose();
        }
    }

    /**
     * Turns the four known AdRequest error codes into short text for logging; any other code gives
     * an empty string.
     */
    private String errorCodeToString(int errorCode) {
        String message = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                message = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                message = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                message = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                message = "No fill";
                break;
        }
        return message;
    }

    private InterstitialAds() {}

    /**
     * Marks the emulator and each listed id as a test device.
     */
    private static AdRequest buildAdRequest() {
        Log.d("Ads", "A new request have built!");
        return new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(testDeviceId1)
                .addTestDevice(testDeviceId2)
                .addTestDevice(testDeviceId3)
                .addTestDevice(testDeviceId5)
                .addTestDevice(testDeviceId6)
                .addTestDevice(testDeviceId7)
                .addTestDevice(testDeviceId8)
                .addTestDevice(testDeviceId9)
                .addTestDevice(testDeviceId10)
                .addTestDevice(testDeviceId4)
                .build();
    }

    /**
     * Returns true and stores the current time when more than thresholdMilliseconds have passed
     * since the time stored under preferenceName; otherwise returns false and stores nothing. The
     * time is kept as a decimal string that defaults to "0", so the first call passes. For
     * example, a stored 1000 with a current time of 25000 gives 24000, which is not above 30000,
     * so the result is false.
     */
    private boolean passedTimeThreshold(String preferenceName,
                                        float thresholdMilliseconds) {

        // Get date of last time query ran
        Date currentDate = new Date();


        SharedPreferences last_request_time_prefs = appContext
                .getSharedPreferences(appContext.getPackageName(),
                        Context.MODE_PRIVATE);
        long lastDate = Long.parseLong(last_request_time_prefs.getString(
                preferenceName, "0"));

        boolean passed = false;

        // Check whether the appropriate amount of time has passed
        if ((currentDate.getTime() - lastDate) > thresholdMilliseconds) {
            // Reset the date counter
            passed = true;
            SharedPreferences.Editor editor = last_request_time_prefs.edit();
            editor.putString(preferenceName,
                    String.valueOf(currentDate.getTime()));
            // commit writes synchronously, so the new time is stored before the method returns.
            editor.commit();
        }
        return passed;
    }

    /**
     * Tells the caller it may continue: after the shown ad closes, or at once when no ad was
     * ready.
     */
    public interface OnCloseListener {
        public void onClose();
    }


}
