/*
 * Walks the join screen inside MainActivity: the user's name, pin and mobile, and the join
 * description and icon from the server's menu. It also covers the link that opens a viewer, the
 * banner ad fragment and its refresh, and the spin-game shortcut. The last parts are a profile
 * picture picked from the gallery and the toast shown when nothing can open the link. Everything
 * is read from the fragment views found by container id after the main looper has run.
 */
package com.obrolio.recipes.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;
import com.obrolio.recipes.activitys.MainActivity;
import com.obrolio.recipes.activitys.SpinGameActivity;
import com.obrolio.recipes.activitys.SplashScreenActivity;
import com.obrolio.recipes.utils.mApp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class JoinLinkFragmentTest extends AppTestBase {

    @Test
    public void showsUserJoinAppBannerAndSpinGame() throws Exception {
        JSONObject user = signUpAndStore("Meena", "");
        JSONObject join = post("menu/", "user_id", user.getString("user_id"), "version_code", "1").getJSONObject("join_app");
        // The splash runs first so the menu data is loaded before the main screen reads it.
        nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), 4000);
        mApp.setSelectedMenu(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper so the fragment's views are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getSupportFragmentManager().findFragmentById(R.id.myContainer).getView();
        assertEquals("Name : Meena", text(root, R.id.tvTitle));
        assertEquals("PIN No : " + user.getString("referral_code"), text(root, R.id.tvMyPin));
        assertEquals("Mo. No : " + user.getString("mobile_no"), text(root, R.id.tvMobileNumber));
        assertEquals(join.getString("join_description"), text(root, R.id.tvJoinDesc));
        ImageView icon = root.findViewById(R.id.ivJoinIcon);
        // The icon is loaded in the background, so the test waits until the view has a drawable.
        waitFor(() -> icon.getDrawable() != null);
        root.findViewById(R.id.tvJoinLink).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(join.getString("join_link"), link.getDataString());
        View banner = main.getSupportFragmentManager().findFragmentById(R.id.myContainer_fbBanner).getView();
        // An empty status label means the banner has loaded; the last child of the ad container is
        // the view labelled Ad.
        assertEquals("", text(banner, R.id.bannerStatusLabel));
        ViewGroup ads = banner.findViewById(R.id.bannerAdContainer);
        assertEquals("Ad", ((TextView) ads.getChildAt(ads.getChildCount() - 1)).getText().toString());
        banner.findViewById(R.id.refreshBannerButton).performClick();
        // The label changes as soon as refresh is tapped and clears once the queued work runs on
        // the main looper.
        assertEquals("Requesting an ad...", text(banner, R.id.bannerStatusLabel));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(banner, R.id.bannerStatusLabel));
        root.findViewById(R.id.ivSpinGame).performClick();
        assertEquals(SpinGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A gallery pick whose provider gives no file path still becomes the profile picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        root.findViewById(R.id.ivProfilePic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://gallery.app/picked/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 7 by 5 PNG and registers its bytes under the picked URI, so the image can be
        // read through the content resolver.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The cursor answers every column with a null string, so no file path can be read from it.
        shadowOf(main.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return null; }
        });
        // Hands the picked URI back as the gallery's result; afterwards the stored profile image
        // must not be empty.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertNotEquals("", mApp.getProfileImage());

        // With no app that can view the link, the tap tells so instead of failing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        root.findViewById(R.id.tvJoinLink).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }
}
