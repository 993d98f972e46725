/*
 * Robolectric tests that drive ImpressionDisplayActivity through its impression, click and
 * board-game flows against a live backend reached through the AppTestBase helpers. Each test signs
 * a user up, sets the static interstitial id and TaskFragment.taskType, and builds the activity
 * with choreographer frames paused. It then clicks inside the latest dialog and advances the main
 * looper in 50 ms steps so countdown ticks fire one by one. Outcomes are read from started
 * intents, toasts, view visibility and the balance that menu/ returns. The static fields are
 * written before buildActivity so the new activity sees them from its first lifecycle call.
 */
package com.obrolio.recipes.activitys;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.fragments.TaskFragment;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImpressionDisplayActivityTest extends AppTestBase {

    /**
     * Returns only once tvGetTastMsg holds text, meaning the task reply has reached the screen;
     * tests that compare that text rely on this wait.
     */
    private ImpressionDisplayActivity open(String taskType) throws Exception {
        ShadowChoreographer.setPaused(true);
        AppConstants.AdUnitIds.interstitialId = "full";
        TaskFragment.taskType = taskType;
        ImpressionDisplayActivity ida = Robolectric.buildActivity(ImpressionDisplayActivity.class).setup().get();
        until(() -> !text(ida.getWindow().getDecorView(), R.id.tvGetTastMsg).isEmpty());
        return ida;
    }

    // With frames paced by the clock, replies wait behind the next frame: advance it while waiting.
    private static void until(Condition condition) throws Exception {
        // Runs at most 100 rounds, about 5 s of real time and 10 s of looper time. The real sleep
        // gives other threads time to post their replies, and the idle then runs what they posted.
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checks once more after the loop, so a condition still false after 100 rounds fails the
        // test here rather than later.
        assertTrue(condition.holds());
    }

    // The interstitial stand-in's screen: child 0 is the ad, child 1 its close button.
    private static View adScreen(int child) {
        Dialog ad = ShadowDialog.getLatestDialog();
        // The dialog's content frame holds one container, whose children are picked by index.
        return ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(child);
    }

    // In small steps: a long one would pass the timers' ticks.
    private static void idle(int millis) {
        // Rounds up to whole 50 ms steps: idle(100) runs 2 steps, and idle(30100) runs 602 steps,
        // which is 30100 ms.
        for (int t = 0; t < millis; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Reads the balance from the backend's menu/ reply, not from anything the app has stored.
     */
    private static int balance(String id) throws Exception {
        return post("menu/", "user_id", id).getInt("balance");
    }

    @Test
    public void impressionTaskCountsDownAndCredits() throws Exception {
        // The getTask/ reply taken before opening supplies the expected message and
        // impression_time for the screen under test.
        String id = signUpAndStore("Imran", "").getString("user_id");
        int before = balance(id);
        JSONObject task = post("getTask/", "user_id", id, "name", "");
        ImpressionDisplayActivity ida = open("impression");
        assertEquals(task.getString("message"), text(ida.getWindow().getDecorView(), R.id.tvGetTastMsg));
        // Closing the ad starts the ring; the 100 ms idle lets its first tick show it.
        adScreen(1).performClick();
        idle(100);
        View ring = ida.findViewById(R.id.circle_count_down_view);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // Stops 2 s short of impression_time, for example 13000 ms for a 15 s task, so no screen
        // may have started yet.
        idle(task.getInt("impression_time") * 1000 - 2000);
        assertNull(shadowOf(ida).getNextStartedActivity());
        // The last two seconds finish the countdown, which starts MainActivity, hides the ring and
        // credits the balance.
        Intent next = nextStarted(ida, 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, ring.getVisibility());
        assertTrue(balance(id) > before);
        assertTrue(shadowOf(ida.getApplication()).getShownToasts().stream().anyMatch(t -> t.getView() instanceof TextView
                && ((TextView) t.getView()).getText().toString().equals("Impression Task Success..")));
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // The balance label holds the rupee sign, two spaces, then the balance the backend now
        // reports.
        assertEquals("\u20B9  " + balance(id), MainActivity.balanceText.getText().toString());
    }

    @Test
    public void leavingTheImpressionEarlyCreditsNothing() throws Exception {
        String id = signUpAndStore("Mohan", "").getString("user_id");
        int seconds = post("getTask/", "user_id", id, "name", "").getInt("impression_time");
        ImpressionDisplayActivity ida = open("impression");
        adScreen(1).performClick();
        idle(1000);
        // Leaving after 1 s of the countdown gives the not-complete toast and goes back to
        // MainActivity without waiting.
        ida.onBackPressed();
        assertEquals("Impression task has not been view completely!!!", toastText());
        assertEquals(MainActivity.class.getName(), shadowOf(ida).getNextStartedActivity().getComponent().getClassName());
        // A screen closed while its ring runs: the ring stops with it and credits nothing.
        ActivityController<ImpressionDisplayActivity> closed = Robolectric.buildActivity(ImpressionDisplayActivity.class).setup();
        idle(1000);
        adScreen(1).performClick();
        idle(1000);
        closed.pause().stop().destroy();
        // Runs past the whole impression time plus one second, so a ring left running would have
        // reached its end.
        idle(seconds * 1000 + 1000);
        assertNull(nextStarted(closed.get(), 100));
    }

    @Test
    public void clickTaskCreditsBackInTodayTask() throws Exception {
        String id = signUpAndStore("Chitra", "").getString("user_id");
        ImpressionDisplayActivity ida = open("clktaskk");
        // Clicking the ad itself starts the click-task counter; after 31 s it reads FINISH.
        adScreen(0).performClick();
        idle(31000);
        assertEquals("FINISH", text(ida.getWindow().getDecorView(), R.id.countertext));
        // After the close button, a further 30.1 s brings the "Go To Back" message.
        adScreen(1).performClick();
        idle(30100);
        assertEquals("Go To Back", text(ida.getWindow().getDecorView(), R.id.tvGetTastMsg));
        ida.onBackPressed();
        Intent next = shadowOf(ida).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Selected menu 2 makes the opened MainActivity show the section whose load sends the
        // credit to the backend.
        mApp.setSelectedMenu(2);
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // Waits first for the backend to count one successful click, then for the label to show
        // the new balance with no currency sign.
        until(() -> post("getClickConfigs/", "user_id", id, "name", "").getInt("successClick") == 1);
        until(() -> MainActivity.balanceText.getText().toString().equals(String.valueOf(balance(id))));
    }

    @Test
    public void sessionExpiredDuringClickTaskShowsTheDialog() throws Exception {
        ShadowChoreographer.setPaused(true);
        AppConstants.AdUnitIds.interstitialId = "full";
        TaskFragment.taskType = "clktaskk";
        // An unknown user id makes the backend refuse the session, which brings the
        // session-expired dialog.
        mApp.setUserId("no-such-user");
        ActivityController<ImpressionDisplayActivity> controller = Robolectric.buildActivity(ImpressionDisplayActivity.class).setup();
        until(() -> ShadowDialog.getLatestDialog() instanceof NetworkUtils.SessionExpiredDialog);
        // Counts the dialogs shown so far, so the later wait needs a new dialog from the resume
        // and not the first one.
        int shown = ShadowDialog.getShownDialogs().size();
        mApp.setClickState("111aaa");
        // Pausing and resuming with a stored click state has the activity query the backend again
        // and show the dialog a second time.
        controller.pause().resume();
        until(() -> ShadowDialog.getShownDialogs().size() > shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NetworkUtils.SessionExpiredDialog && dialog.isShowing());
        // On a device only an activity's window can show it: the application context crashes.
        assertSame(controller.get(), ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void boardGameComputerMovesFirstAndARoundEnds() throws Exception {
        signUpAndStore("Gita", "");
        ImpressionDisplayActivity ida = open("impression");
        ViewGroup frame = ida.findViewById(R.id.frame);
        View message = ida.findViewById(R.id.mess);
        idle(1000);
        int free = 0;
        for (int i = 0; i < 9; i++) if (frame.getChildAt(i).isEnabled()) free++;
        // One cell of nine is already taken after the first second, so the computer has moved
        // first.
        assertEquals(8, free);
        // Each turn taps the first free cell and gives the computer a second to reply. Five turns
        // cover a game in which the computer moves first, and the loop stops early once the result
        // message shows.
        for (int turn = 0; turn < 5 && message.getVisibility() != View.VISIBLE; turn++) {
            for (int i = 0; i < 9; i++) {
                if (frame.getChildAt(i).isEnabled()) {
                    frame.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                    break;
                }
            }
            idle(1000);
        }
        assertEquals(View.VISIBLE, message.getVisibility());
        String shown = text(ida.getWindow().getDecorView(), R.id.mess);
        // The result must be one of the three outcome strings.
        assertTrue(shown, Arrays.asList(ida.getString(R.string.win0), ida.getString(R.string.win1_single),
                ida.getString(R.string.win2_single)).contains(shown));
    }
}
