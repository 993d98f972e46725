/*
 * Builds server state for one user (a referred signup, a spin and a withdrawal request), then
 * opens the main screen on the wallet menu and checks each credit figure shown; a second case
 * delivers a held reply after the screen is destroyed.
 */
package com.obrolio.recipes.activitys;

import android.view.View;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.mApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class WalletFragmentTest extends AppTestBase {

    @Test
    public void showsTheCreditsComputedForTheUser() throws Exception {
        String id = signUpAndStore("Sunil", "").getString("user_id");
        // Signs up a second user with the first one's referral code, which earns the 30 of
        // referral credit asserted below.
        post("signup/", "mobile_no", newMobile(), "username", "Asha", "password", "pw", "referral_code", mApp.getReferralCode());
        spin(id, "15", 1);
        post("savePaytmRequest/", "user_id", id, "name", "paytm", "point", "40");
        mApp.setSelectedMenu(3);
        View main = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // The withdrawal total is the field the test waits on before reading any figure.
        waitFor(() -> !text(main, R.id.tvTotalWithdrawal).isEmpty());
        // The asserted total is the sum of the parts below it: 15 from the spin, 50 welcome coins
        // and 30 referral credit make 95.
        assertEquals("95", text(main, R.id.tvTotalCreadit));
        assertEquals("15", text(main, R.id.tvMyCredit));
        assertEquals("50", text(main, R.id.tvWelcomeCoin));
        assertEquals("Friend Credit :- 0", text(main, R.id.tvFriendCredit));
        assertEquals("Install Credit :- 0", text(main, R.id.tvInstall_Credit));
        assertEquals("Referral Credit :- 30", text(main, R.id.tvReferralCredit));
        assertEquals("Pending Withdrawal :- 40", text(main, R.id.tvPendingWithdrawal));
        assertEquals("Total Withdrawal :- 40", text(main, R.id.tvTotalWithdrawal));
        // The latest dialog shown must no longer be showing once the figures are in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReplyAfterLeavingTheScreenIsDropped() throws Exception {
        List<Runnable> replies = holdReplies();
        mApp.setSelectedMenu(3);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Replies are held; exactly one request is expected, and running it after destroy must
        // throw nothing.
        waitFor(() -> replies.size() == 1);
        replies.get(0).run(); // session_expired, as no user is stored
    }
}
