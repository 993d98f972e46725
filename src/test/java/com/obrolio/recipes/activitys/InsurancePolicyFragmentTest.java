/*
 * Checks that HomeActivity in home mode "1" lists the recipes from the bundled
 * json/racipy_resp.json asset. It also checks that tapping a row opens ReadPolicyActivity with
 * that recipe's title and answer. The expected data is read straight from the same asset, so the
 * test follows whatever the file contains.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.utils.mApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InsurancePolicyFragmentTest extends AppTestBase {

    @Test
    public void listsAssetRecipesAndOpensOne() throws Exception {
        signUpAndStore("Rekha", "");
        mApp.setHomeMode("1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        InputStream in = home.getAssets().open("json/racipy_resp.json");
        // The \A delimiter makes Scanner return the whole stream as one token, so the full file is
        // parsed as one JSON object.
        JSONArray recipes = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("content");
        RecyclerView list = home.findViewById(R.id.rcvInsurancePolicy);
        assertEquals(recipes.length(), list.getAdapter().getItemCount());
        JSONObject second = recipes.getJSONObject(1);
        assertEquals(second.getString("title"), text(row(list, 1), R.id.tvTitle));
        // Row 1 is used so the check shows the tapped row's own data reaches the next screen, not
        // just the first entry's.
        row(list, 1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ReadPolicyActivity read = Robolectric.buildActivity(ReadPolicyActivity.class, next).setup().get();
        assertEquals(second.getString("title"), HomeActivityTest.text(read, R.id.tvQuestion));
        assertEquals(second.getString("answer"), HomeActivityTest.text(read, R.id.tvAnsewer));
    }
}
