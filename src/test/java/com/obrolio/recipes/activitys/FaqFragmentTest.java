/*
 * Checks the FAQ screen under menu 1. The expected questions and answers are fetched straight from
 * the server, and each row must show them with their prefixes. A second test destroys the screen
 * before its held reply runs, so the reply is handled after the screen is gone.
 */
package com.obrolio.recipes.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.mApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class FaqFragmentTest extends AppTestBase {

    @Test
    public void listsTheRepliesQuestionsAndAnswers() throws Exception {
        JSONObject user = signUpAndStore("Farah", "");
        // The expected list comes from the same getFaq/ call, with the token sent as user_id.
        JSONArray faq = post("getFaq/", "user_id", user.getString("token")).getJSONArray("content");
        mApp.setSelectedMenu(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rcvMyFAQ);
        // Waiting on the count matching the server's list also proves the adapter has been filled,
        // not just set.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == faq.length());
        for (int i = 0; i < faq.length(); i++) {
            View item = row(list, i);
            assertEquals("Q :  " + faq.getJSONObject(i).getString("title"), text(item, R.id.tvTitle));
            assertEquals("Ans :  " + faq.getJSONObject(i).getString("answer"), text(item, R.id.tvAnawer));
        }
    }

    @Test
    public void aReplyAfterLeavingTheScreenIsDropped() throws Exception {
        List<Runnable> replies = holdReplies();
        mApp.setSelectedMenu(1);
        // The activity goes through its whole lifecycle to destroy before any reply is run.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Exactly one reply is expected, the FAQ request made while the screen was alive.
        waitFor(() -> replies.size() == 1);
        replies.get(0).run(); // session_expired, as no user is stored
    }
}
