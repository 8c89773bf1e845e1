/*
 * Checks how often InterstitialAds starts loading an ad and what showing does when nothing is
 * loaded. The time of the last request is kept in SharedPreferences named after the package, so
 * the tests backdate it there. Loads are counted from log lines, and the count adds up from the
 * ShadowLog.clear at the start of the test. A load fails with no fill only when the main looper is
 * idled.
 */
package com.elnelia.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final InterstitialAds ads = InterstitialAds.getInstance(context);

    private void lastRequestAgo(long millis) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("AD_REQUEST_LAST_TIME_INTERSTITIAL", String.valueOf(System.currentTimeMillis() - millis)).commit();
    }

    private int loadsAfterCall() {
        ads.loadInterstitial(context, InterstitialAds.primaryAdUnitId);
        return (int) ShadowLog.getLogsForTag("InterstitialAd").stream()
                .filter(log -> log.msg.equals("Start Loading new interstitial Ad!")).count();
    }

    @Test
    public void loadsAtMostEvery30SecondsUnlessTheLastLoadFailed() {
        ShadowLog.clear();
        lastRequestAgo(31000);
        // Backdated 31 s the call loads; backdated 29 s it does not, and the count stays at 1.
        assertEquals(1, loadsAfterCall());
        lastRequestAgo(29000);
        assertEquals(1, loadsAfterCall());
        // Once the failure arrives, the next call loads even inside 30 seconds; the call after
        // that does not, because the new failure has not arrived yet.
        shadowOf(Looper.getMainLooper()).idle(); // no fill
        assertEquals(2, loadsAfterCall());
        assertEquals(2, loadsAfterCall());
    }

    @Test
    public void showingWithNothingLoadedClosesAtOnce() {
        boolean[] closed = {false};
        // With no ad loaded, the close callback runs before showInterstitial returns.
        ads.showInterstitial(() -> closed[0] = true);
        assertTrue(closed[0]);
    }
}
