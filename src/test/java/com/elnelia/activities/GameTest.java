/*
 * Plays GameActivity under Robolectric the way a player reaches it, through the menu's play
 * button. The tests then read the equation text, the score views, the end-of-game dialog and
 * PreferenceStore. The answer helper works out whether the shown sum is true and presses the
 * Correct or Wrong button to judge it rightly or wrongly. Time in the game is moved forward by
 * idling the main looper, except for the answer bonus, which needs real sleeping.
 */
package com.elnelia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnelia.controllers.PreferenceStore;
import com.elnelia.mathquiz.R;
import com.elnelia.utils.ScoreCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Matches text such as "3+4\n=7": group 1 and group 3 are the operands, group 2 is the
     * operator and group 4 is the shown result. A negative number would not match, and sum() would
     * then fail.
     */
    private static final Pattern SUM = Pattern.compile("(\\d+)([+-])(\\d+)\n=(\\d+)");

    // From the launcher, as a player opens the game
    private GameActivity play() {
        return playing().get();
    }

    /**
     * Starts the menu, presses play and builds the game from the intent the menu started, so
     * whatever the menu puts in that intent reaches the game. Returning the controller lets a test
     * drive the lifecycle.
     */
    private ActivityController<GameActivity> playing() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.imageViewPlay).performClick();
        return Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static Matcher sum(GameActivity game) {
        Matcher m = SUM.matcher(text(game, R.id.textViewEquation));
        assertTrue(m.matches());
        return m;
    }

    /**
     * For "7-2\n=4" the truth is 5, so correct is false; with right true, correct == right is
     * false and Wrong is pressed, which is the right judgement.
     */
    private static void answer(GameActivity game, boolean right) {
        Matcher m = sum(game);
        int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(3));
        boolean correct = (m.group(2).equals("+") ? a + b : a - b) == Integer.parseInt(m.group(4));
        game.findViewById(correct == right ? R.id.imageViewCorrect : R.id.imageViewWrong).performClick();
    }

    @Test
    public void playStartsAtZeroWithLevelZeroSum() {
        GameActivity game = play();
        assertEquals("0", text(game, R.id.textViewScore));
        assertEquals("+0", text(game, R.id.textViewExtraScore));
        Matcher m = sum(game);
        assertEquals("+", m.group(2));
        // The first sum is an addition with both operands at most 5.
        assertTrue(Integer.parseInt(m.group(1)) <= 5 && Integer.parseInt(m.group(3)) <= 5);
        assertEquals(View.GONE, game.findViewById(R.id.linearLayoutDialogHolder).getVisibility());
    }

    @Test
    public void rightJudgementScoresAndWrongEndsGame() {
        GameActivity game = play();
        answer(game, true);
        assertEquals("1", text(game, R.id.textViewScore));
        assertEquals("+1", text(game, R.id.textViewExtraScore));
        answer(game, false);
        assertEquals(game.getString(R.string.game_over), text(game, R.id.textViewDialogTitle));
        assertEquals(View.VISIBLE, game.findViewById(R.id.linearLayoutDialogHolder).getVisibility());
    }

    @Test
    public void slowAnswerEarnsNoBonus() throws Exception {
        GameActivity game = play();
        // Idling the looper would not make the answer any older.
        Thread.sleep(700); // the bonus is timed by the wall clock
        answer(game, true);
        assertEquals("1", text(game, R.id.textViewScore));
        assertEquals("+0", text(game, R.id.textViewExtraScore));
    }

    @Test
    public void timerCountsDownFromSecondSumAndTimesOut() {
        GameActivity game = play();
        ProgressBar bar = game.findViewById(R.id.progressBarTime);
        // Three seconds pass on the first sum without ending the game, so the timer does not run
        // for the first sum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, game.findViewById(R.id.linearLayoutDialogHolder).getVisibility());
        answer(game, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After one second on the second sum, the progress is within 200 of 1000; another 1100 ms
        // takes it past the limit and the time-out dialog shows.
        assertTrue(bar.getProgress() > 800 && bar.getProgress() < 1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(game.getString(R.string.time_out), text(game, R.id.textViewDialogTitle));
    }

    @Test
    public void backDuringCountdownEndsNoGame() {
        ActivityController<GameActivity> controller = playing();
        GameActivity game = controller.get();
        answer(game, true);
        // The back press and the destroy must keep the timer's pending callbacks from ending the
        // game later, so no dialog may appear when the looper is idled afterwards.
        game.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, game.findViewById(R.id.linearLayoutDialogHolder).getVisibility());
    }

    @Test
    public void gameOverKeepsBestScoreEncryptedAndUnlocksReachedAchievements() throws Exception {
        PreferenceStore.putString("BEST_SCORE", "");
        assertEquals("0", PreferenceStore.getString("BEST_SCORE", "0"));
        GameActivity game = play();
        ShadowLog.clear();
        // Five quick right answers bring the final score to 10, and the wrong sixth answer ends
        // the game.
        for (int i = 0; i < 5; i++) {
            answer(game, true);
        }
        answer(game, false);
        assertEquals("10", text(game, R.id.textViewScoreNew));
        assertEquals("10", text(game, R.id.textViewScoreBest));
        String stored = PreferenceStore.getString("BEST_SCORE", "0");
        // The best score is stored encrypted by ScoreCipher, not as the plain digits.
        assertNotEquals("10", stored);
        assertTrue(ShadowLog.getLogsForTag("Games").stream().anyMatch(l -> l.msg.equals("submitScore leaderboard_high_score 10")));
        assertTrue(ShadowLog.getLogsForTag("TEST").stream().anyMatch(l -> l.msg.equals("Unlock 10")));
        assertFalse(ShadowLog.getLogsForTag("TEST").stream().anyMatch(l -> l.msg.equals("Unlock 20")));

        // A new start of the app makes a new cipher from the stored key part
        Field cipher = ScoreCipher.class.getDeclaredField("instance");
        cipher.setAccessible(true);
        cipher.set(null, null);
        game = play();
        answer(game, false);
        assertEquals("0", text(game, R.id.textViewScoreNew));
        assertEquals("10", text(game, R.id.textViewScoreBest));
        assertEquals(stored, PreferenceStore.getString("BEST_SCORE", "0"));
    }

    @Test
    public void replayStartsAgainAndHomeCloses() {
        GameActivity game = play();
        answer(game, true);
        answer(game, false);
        game.findViewById(R.id.SquareImageViewReplay).performClick();
        // Replay is checked only after a second of idling, so the restart may run through posted
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", text(game, R.id.textViewScore));
        assertEquals("+0", text(game, R.id.textViewExtraScore));
        assertTrue(game.findViewById(R.id.imageViewCorrect).isEnabled());
        assertEquals(View.GONE, game.findViewById(R.id.linearLayoutDialogHolder).getVisibility());
        game.findViewById(R.id.SquareImageViewHome).performClick();
        assertTrue(game.isFinishing());
    }
}
