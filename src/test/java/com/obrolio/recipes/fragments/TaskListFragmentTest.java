/*
 * Runs a new user's task tiles end to end against shared mApp state. The server tiles are fetched
 * after four saveImpressionData posts. HomeActivity is then built with an empty home mode, and the
 * test waits until mApp.taskStatuses matches the tiles. Clicking the complete tile gives a toast
 * and starts nothing. Clicking the open tile queues an intent, and a MainActivity built from it
 * shows the Today Task screen with that tile's name.
 */
package com.obrolio.recipes.fragments;

import android.content.Intent;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.activitys.HomeActivity;
import com.obrolio.recipes.activitys.MainActivity;
import com.obrolio.recipes.utils.mApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskListFragmentTest extends AppTestBase {

    @Test
    public void doneTileSaysSoAndAnotherOpensTodayTask() throws Exception {
        String id = signUpAndStore("Suresh", "").getString("user_id");
        // Four impression posts at status 1. The next asserts expect the first tile complete and
        // the second still open after them.
        for (int i = 0; i < 4; i++) post("saveImpressionData/", "user_id", id, "impression_status", "1");
        JSONArray tiles = post("getTaskData/", "user_id", id).getJSONArray("content");
        assertEquals("1", tiles.getJSONObject(0).getString("isComplete"));
        assertEquals("0", tiles.getJSONObject(1).getString("isComplete"));
        // The home mode is cleared before the activity is built, so its setup starts from the
        // empty mode.
        mApp.setHomeMode("");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicks come only after mApp.taskStatuses holds one entry per server tile, so each tile
        // acts on a loaded status.
        waitFor(() -> mApp.taskStatuses.size() == tiles.length());
        home.findViewById(R.id.ivTask1).performClick();
        // The done tile answers with a toast naming its task and starts no activity.
        assertEquals(tiles.getJSONObject(0).getString("name") + " has been complited!!! Try upto next day.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.ivTask2).performClick();
        // The open tile instead queues an intent, and building MainActivity from it checks the
        // title and the second tile's name.
        Intent next = shadowOf(home).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Today Task", text(main.getWindow().getDecorView(), R.id.tvTitleToolbar));
        assertEquals(tiles.getJSONObject(1).getString("name"), text(main.getWindow().getDecorView(), R.id.tvTaskName));
    }
}
