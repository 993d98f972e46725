/*
 * Opens the main screen on the team menu and checks the list of users who signed up with the
 * stored user's referral code; a second case destroys the screen while the reply is held and then
 * delivers it.
 */
package com.obrolio.recipes.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.mApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class TeamFragmentTest extends AppTestBase {

    @Test
    public void listsTheFriendsWhoJoinedWithMyCode() throws Exception {
        String code = signUpAndStore("Ravi", "").getString("referral_code");
        // A second signup carrying the first user's code is the one friend the list must show.
        String mobile = post("signup/", "mobile_no", newMobile(), "username", "Meena", "password", "pw",
                "referral_code", code).getString("mobile_no");
        mApp.setSelectedMenu(6);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView message = main.findViewById(R.id.tvMyteaMessage);
        RecyclerView list = main.findViewById(R.id.rcvMyFAQ);
        // The test treats a set adapter as the sign that the reply has been handled.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("1 friend joined with your code " + code, message.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Member Name : \nMeena", text(row, R.id.tvTitle));
        assertEquals("MO.No : \n" + mobile, text(row, R.id.tvMobileNumber));
        assertEquals("Status : Active", text(row, R.id.tvAnawer));
    }

    @Test
    public void aReplyAfterLeavingTheScreenIsDropped() throws Exception {
        List<Runnable> replies = holdReplies();
        mApp.setSelectedMenu(6);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // The screen is destroyed before the held reply runs; the test passes only if delivering
        // it to the gone screen throws nothing.
        waitFor(() -> replies.size() == 1);
        replies.get(0).run(); // session_expired, as no user is stored
    }
}
