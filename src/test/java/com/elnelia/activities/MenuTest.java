/*
 * Starts MainActivity under Robolectric and checks the menu. The tests cover the run counter that
 * drives the rating prompt, the ad that depends on the network, Play Games sign-in and its two
 * screens, sharing, and the exit flow. In the exit flow, the back press starts ExitActivity for a
 * result and that result is fed back to the menu. Going offline works by clearing the shadow
 * ConnectivityManager's active network.
 */
package com.elnelia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.elnelia.controllers.GameManager;
import com.elnelia.controllers.PreferenceStore;
import com.elnelia.mathquiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.elnelia.mathquiz";

    private static void goOffline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, NetworkUtils.isOnline returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsScaledMenuCountsRunAndSignsIn() {
        // Read before start because each start adds one to the stored run count.
        int runs = PreferenceStore.getInt(PreferenceStore.runsKey, 0);
        MainActivity menu = start();
        assertEquals(runs + 1, PreferenceStore.getInt(PreferenceStore.runsKey, 0));
        assertEquals(1, PreferenceStore.getInt(PreferenceStore.versionCodeKey, 0));
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameManager);
        assertTrue(menu.findViewById(R.id.frameLayoutRoot2).getBackground() != null);
        for (int id : new int[]{R.id.imageViewAchievements, R.id.imageViewShare, R.id.imageViewLeaderboard}) {
            assertTrue(((ImageView) menu.findViewById(id)).getDrawable() != null);
        }
        ImageView play = menu.findViewById(R.id.imageViewPlay);
        // The play button is half the screen width: for a screen 1080 pixels wide, 240 * 1080 /
        // 480 = 540. Multiplying before dividing keeps the integer result exact.
        assertEquals(240 * menu.getResources().getDisplayMetrics().widthPixels / 480, play.getLayoutParams().width);
        // The button holds a state list, so pressing it must change the current drawable.
        Drawable normal = play.getDrawable().getCurrent();
        play.setPressed(true);
        assertNotSame(normal, play.getDrawable().getCurrent());
        assertTrue(menu.getGameHelper().getApiClient().isConnected());
    }

    @Test
    public void sixthStartAsksForRatingAndYesOpensStore() {
        // The start raises 5 to 6, so this is the sixth start.
        PreferenceStore.putInt(PreferenceStore.runsKey, 5);
        MainActivity menu = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(menu.getString(R.string.rating_request_title), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE_LINK, shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingComesOnSixthAndEvery25thRunOnlyAndNoCloses() {
        MainActivity menu = start();
        // Runs are set directly, and maybeShowRatingRequest is called without a new start. It asks
        // at 6 and at 25 and 50 but not at 0, 7 or 26. A new dialog is detected by the count of
        // shown dialogs going up.
        int[] runs = {0, 6, 7, 25, 26, 50};
        boolean[] asks = {false, true, false, true, false, true};
        for (int i = 0; i < runs.length; i++) {
            int shown = ShadowDialog.getShownDialogs().size();
            PreferenceStore.putInt(PreferenceStore.runsKey, runs[i]);
            GameManager.getInstance().maybeShowRatingRequest(menu);
            assertEquals("run " + runs[i], asks[i], ShadowDialog.getShownDialogs().size() > shown);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuAdShowsOnlineAndHidesOffline() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View ad = controller.get().findViewById(R.id.imageViewCompanyAds);
        assertEquals(View.VISIBLE, ad.getVisibility());
        goOffline();
        // The ad's visibility is checked again on resume, so going offline hides it without a
        // restart.
        controller.pause().resume();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void leaderboardSignsInFirstAndAchievementsOpen() {
        goOffline();
        MainActivity menu = start();
        // Offline, the start does not connect the client, so the leaderboard press has to sign in
        // before it opens the leaderboard.
        assertFalse(menu.getGameHelper().getApiClient().isConnected());
        menu.findViewById(R.id.imageViewLeaderboard).performClick();
        IntentForResult leaderboard = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(777, leaderboard.requestCode);
        assertEquals(menu.getString(R.string.leaderboard_high_score), leaderboard.intent.getStringExtra("leaderboard_id"));
        menu.findViewById(R.id.imageViewAchievements).performClick();
        assertEquals(888, shadowOf(menu).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void shareOpensChooserWithStoreLink() {
        MainActivity menu = start();
        menu.findViewById(R.id.imageViewShare).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Back must start ExitActivity for result code 73. The activity is built from that intent and
     * the button is pressed; it must then finish, and its result code and intent are passed back
     * to the menu through receiveResult.
     */
    private static ExitActivity exitDialog(MainActivity menu, int button) {
        menu.onBackPressed();
        IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(73, request.requestCode);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
        exit.findViewById(button).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(menu).receiveResult(request.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        return exit;
    }

    @Test
    public void backShowsSizedExitDialogWhereNoStaysAndExitFinishes() {
        MainActivity menu = start();
        ExitActivity exit = exitDialog(menu, R.id.image_view_no);
        // The exit window is nine tenths of the screen width: for 1080 pixels that is 972.
        assertEquals(menu.getResources().getDisplayMetrics().widthPixels * 9 / 10, exit.getWindow().getAttributes().width);
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertFalse(menu.isFinishing());
        // The exit button's result is what makes the menu finish.
        exitDialog(menu, R.id.image_view_exit);
        assertTrue(menu.isFinishing());
    }
}
