/*
 * Checks the server's point-withdrawal rules through post calls, for users who start at 50 points.
 * savePaytmRequest and saveDomesticRequest either refuse a request and debit nothing, or hold it
 * as Pending and return the lowered balance. getDomesticHistory lists held requests newest first,
 * and getwalletinfo sums them as pending and total withdrawal. Every balance path answers
 * session_expired to an unknown or missing user_id, while the token from signup is accepted in
 * place of the id.
 */
package com.obrolio.recipes.server;

import com.obrolio.recipes.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ApiServerBalanceRulesTest extends AppTestBase {

    /**
     * Signs up a fresh mobile number and returns its user_id. The asserts show such a user starts
     * at 50 points.
     */
    static String newUser() throws Exception {
        return post("signup/", "mobile_no", newMobile(), "username", "Omar", "password", "pw").getString("user_id");
    }

    @Test
    public void requestAboveTheBalanceOrWithoutPointsIsRefusedAndDebitsNothing() throws Exception {
        String id = newUser();
        // Each pair is a path and a point value. 51 and 60 exceed the 50-point start, and empty,
        // zero, non-numeric and negative points must be refused as well.
        String[][] refused = {{"savePaytmRequest/", "51"}, {"saveDomesticRequest/", "60"}, {"savePaytmRequest/", ""},
                {"saveDomesticRequest/", "0"}, {"savePaytmRequest/", "ten"}, {"savePaytmRequest/", "-5"}};
        for (String[] r : refused) {
            JSONObject reply = post(r[0], "user_id", id, "name", "paytm", "point", r[1], "amount", "1");
            // r[1] is the assert message, so a failure names the point value that got through.
            assertEquals(r[1], "fail", reply.getString("status"));
        }
        // The refusal message reports the balance the user still has.
        assertEquals("Not enough balance: you have 50 points", post("savePaytmRequest/", "user_id", id, "point", "51").getString("message"));
        JSONObject wallet = post("getwalletinfo/", "user_id", id);
        // Nothing was debited: both withdrawal sums stay 0, the balance stays 50 and the history
        // is empty.
        assertEquals("0 0", wallet.getString("total_withdrawal") + " " + wallet.getString("pending_withdrawal"));
        JSONObject history = post("getDomesticHistory/", "user_id", id);
        assertEquals("50", history.getString("balance"));
        assertEquals(0, history.getJSONArray("content").length());
    }

    @Test
    public void heldRequestsAreRecordedDebitedListedAndSummed() throws Exception {
        String id = newUser();
        // One impression raises 50 to 52. Each reply carries the balance after its step: 52 - 30 =
        // 22, then 22 - 22 = 0.
        assertEquals("52", post("saveImpressionData/", "user_id", id, "impression_status", "1").getString("balance"));
        assertEquals("22", post("savePaytmRequest/", "user_id", id, "name", "paytm", "point", "30").getString("balance"));
        // A request may take the whole balance, leaving 0.
        assertEquals("0", post("saveDomesticRequest/", "user_id", id, "name", "Amazon", "point", "22", "amount", "0.22").getString("balance"));
        JSONArray content = post("getDomesticHistory/", "user_id", id).getJSONArray("content");
        assertEquals(2, content.length());
        // Newest first. The paytm request sent no amount and its row shows 0.3, its 30 points /
        // 100, while the Amazon row keeps the 0.22 sent.
        assertEquals("Amazon 22 0.22 Pending", row(content.getJSONObject(0)));
        assertEquals("paytm 30 0.3 Pending", row(content.getJSONObject(1)));
        JSONObject wallet = post("getwalletinfo/", "user_id", id);
        // total_credit 52 is the 50 welcome_coin plus my_credit 2 from the impression. Both held
        // requests, 30 + 22 = 52, count as pending and as total withdrawal.
        assertEquals("52 2 50 52 52", wallet.getString("total_credit") + " " + wallet.getString("my_credit") + " "
                + wallet.getString("welcome_coin") + " " + wallet.getString("pending_withdrawal") + " " + wallet.getString("total_withdrawal"));
    }

    /**
     * Joins one history row as name, point, amount and status so a row compares as one string.
     */
    static String row(JSONObject r) throws Exception {
        return r.getString("name") + " " + r.getString("point") + " " + r.getString("amount") + " " + r.getString("status");
    }

    @Test
    public void unknownUserGetsSessionExpiredAndTokenFindsTheUser() throws Exception {
        JSONObject user = post("signup/", "mobile_no", newMobile(), "username", "Zoya", "password", "pw");
        // Each path is tried with an id no user has and with no user_id at all, and both must give
        // session_expired.
        for (String path : new String[]{"savePaytmRequest/", "saveDomesticRequest/", "getDomesticHistory/", "getwalletinfo/", "getCharges/"}) {
            assertEquals(path, "session_expired", post(path, "user_id", "nobody", "point", "1").getString("status"));
            assertEquals(path, "session_expired", post(path, "point", "1").getString("status"));
        }
        // The signup token works as user_id: 50 - 10 = 40. The debit then shows under the real
        // user_id's total_withdrawal.
        assertEquals("40", post("savePaytmRequest/", "user_id", user.getString("token"), "point", "10").getString("balance"));
        assertEquals("10", post("getwalletinfo/", "user_id", user.getString("user_id")).getString("total_withdrawal"));
    }
}
