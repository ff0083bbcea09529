/*
 * Drives the match screen and the scoreboard through Robolectric, advancing the paused main looper
 * by hand so countdown stages and tap effects can be checked at exact simulated times. Each test
 * launches a fresh activity through Start.launch. Heights are compared in units of step, a tenth
 * of the two halves' combined height, so the score can be read off the split. Tracker and ad hits
 * are checked through the log lines that the stub classes write.
 */
package us.dranetro.tapwar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of ../shared/PROJECT.md, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class TapWarTest {

    /**
     * idleFor runs every task due within the window, delayed posts included; idle(0) runs only
     * what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void tap(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
            // The 50 ms after each click lets work posted by the click handler run before the next
            // tap.
            idle(50);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean logged(String tag, String message) {
        // The match is on a substring, so "screen TapWarMatch" finds the stub tracker's
        // "screenview hit, screen TapWarMatch".
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(message));
    }

    /** Asserts that the top half has (5 + score) and the bottom half (5 - score) of ten steps. */
    private static void assertSplit(Activity activity, int step, int score) {
        // Example: with step 100 and score 2 the top is 700 and the bottom 300; with score -3 they
        // are 200 and 800.
        assertEquals((5 + score) * step, activity.findViewById(R.id.topView).getHeight());
        assertEquals((5 - score) * step, activity.findViewById(R.id.bottomView).getHeight());
    }

    /**
     * Assumes the total divides into ten whole steps; integer division drops any remainder.
     */
    private static int step(Activity activity) {
        return (activity.findViewById(R.id.topView).getHeight()
                + activity.findViewById(R.id.bottomView).getHeight()) / 10;
    }

    /** Opens the app as the launcher does and lets the countdown run out. */
    private static ActivityController<? extends Activity> match() throws Exception {
        ActivityController<? extends Activity> match = Start.launch();
        // 4000 ms outlasts the four one-second countdown stages checked in the countdown test, so
        // taps count after this.
        idle(4000);
        return match;
    }

    private static Intent win(Activity activity, int id) {
        // getNextStartedActivity returns the intent of the activity started after the sixth tap,
        // or null if none was started.
        tap(activity, id, 6);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the match's scoreboard and checks its texts and hidden rematch. */
    private static Activity scoreboard(Intent result, String top, String bottom, int hidden) {
        // The scoreboard is built directly from the match's result intent, so it reads the same
        // WINNER extra without the match having to start it.
        Activity scoreboard = Robolectric.buildActivity(ScoreboardActivity.class, result).setup().get();
        assertEquals(top, text(scoreboard, R.id.topScoreText));
        assertEquals(bottom, text(scoreboard, R.id.bottomScoreText));
        assertEquals(View.GONE, scoreboard.findViewById(hidden).getVisibility());
        // Exactly one rematch button must be visible, and it is the one not passed as hidden.
        int shown = hidden == R.id.rematchTop ? R.id.rematchBot : R.id.rematchTop;
        assertEquals(View.VISIBLE, scoreboard.findViewById(shown).getVisibility());
        return scoreboard;
    }

    /** Asserts that the match starts over: even split, countdown from 3, score 0. */
    private static void assertNewMatch(Activity activity, int step) {
        // idle(0) runs only tasks already due, so these checks see the state right after the
        // reset, before any countdown tick.
        idle(0);
        assertSplit(activity, step, 0);
        assertEquals("3", text(activity, R.id.countDownTextTop));
        // During the countdown the halves are expected to carry no click listener, and that is how
        // early taps are ignored.
        assertFalse(activity.findViewById(R.id.topView).hasOnClickListeners());
        idle(4000);
        assertEquals(View.GONE, activity.findViewById(R.id.countDownTextTop).getVisibility());
        tap(activity, R.id.topView, 1);
        assertSplit(activity, step, 1);
    }

    @Test
    public void startOpensTheMatchScreenAndSendsItsHit() throws Exception {
        Activity activity = Start.launch().get();
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.getApplication() instanceof AnalyticsApplication);
        assertTrue(activity.findViewById(R.id.topView).isShown());
        assertTrue(activity.findViewById(R.id.bottomView).isShown());
        assertTrue(logged("Tracker", "screen TapWarMatch"));
    }

    @Test
    public void countdownShowsThreeTwoOneGetReadyThenHidesAndOnlyThenTapsCount() throws Exception {
        Activity activity = Start.launch().get();
        int step = step(activity);
        View topView = activity.findViewById(R.id.topView);
        int evenHeight = topView.getHeight();
        // Each stage shows on both texts, and a tap during it must leave the split even; 950 ms
        // plus the 50 ms inside tap moves one second per stage.
        for (String shown : new String[] {"3", "2", "1", "GET READY!"}) {
            assertEquals(shown, text(activity, R.id.countDownTextTop));
            assertEquals(shown, text(activity, R.id.countDownTextBot));
            tap(activity, R.id.topView, 1);
            assertEquals(evenHeight, topView.getHeight());
            idle(950);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.countDownTextTop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.countDownTextBot).getVisibility());
        tap(activity, R.id.topView, 1);
        assertSplit(activity, step, 1);
    }

    @Test
    public void topTapsPullUpAndBottomTapsPullDown() throws Exception {
        ActivityController<? extends Activity> match = match();
        Activity activity = match.get();
        int step = step(activity);
        tap(activity, R.id.topView, 2);
        assertSplit(activity, step, 2);
        tap(activity, R.id.bottomView, 5);
        assertSplit(activity, step, -3);
        // Pausing and resuming the same activity must reset the match to an even split and a new
        // countdown.
        match.pause().resume();
        assertNewMatch(activity, step);
    }

    @Test
    public void topWinOpensTheScoreboardAndStopsTheTaps() throws Exception {
        Activity activity = match().get();
        int step = step(activity);
        Intent result = win(activity, R.id.topView);
        assertEquals(ScoreboardActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("top", result.getStringExtra(MainActivity.WINNER));
        // After a win the split reads as even again, and a further tap must not move it.
        assertSplit(activity, step, 0);
        tap(activity, R.id.topView, 1);
        assertSplit(activity, step, 0);

        scoreboard(result, "WINNER", "LOSER", R.id.rematchTop);
        assertTrue(logged("Tracker", "screen ScoreBoard"));
        assertTrue(logged("AdView", "ad requested"));
    }

    @Test
    public void bottomWinThenTheLosersRematchStartsAnEvenMatch() throws Exception {
        ActivityController<? extends Activity> match = match();
        Activity activity = match.get();
        int step = step(activity);
        Intent result = win(activity, R.id.bottomView);
        assertEquals("bottom", result.getStringExtra(MainActivity.WINNER));
        // Stopping the match imitates it going behind the scoreboard, so the rematch can bring it
        // back with restart.
        match.pause().stop();

        Activity scoreboard = scoreboard(result, "LOSER", "WINNER", R.id.rematchBot);
        // The bottom won, so only the top's (the loser's) rematch button is shown; clicking it
        // must finish the scoreboard.
        scoreboard.findViewById(R.id.rematchTop).performClick();
        assertTrue(scoreboard.isFinishing());

        // restart, start and resume replay the match coming back to the front once the scoreboard
        // has finished.
        match.restart().start().resume();
        assertNewMatch(activity, step);
    }
}
