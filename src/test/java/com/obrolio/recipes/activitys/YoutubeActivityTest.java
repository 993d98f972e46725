/*
 * Checks that the YouTube screen fetches the share message from the server and that its play
 * button opens the web player on the link from the menu reply.
 */
package com.obrolio.recipes.activitys;

import android.webkit.WebView;

import com.obrolio.recipes.AppTestBase;
import com.obrolio.recipes.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class YoutubeActivityTest extends AppTestBase {

    @Test
    public void asksShareMessageAndPlaysTheYoutubeLink() throws Exception {
        JSONObject user = signUpAndStore("Vijay", "");
        JSONObject menu = post("menu/", "user_id", user.getString("user_id"), "version_code", "1");
        String message = post("shareYoutube/", "user_id", user.getString("user_id")).getString("message");
        // Runs the splash first so the menu it loads is in place before YoutubeActivity opens.
        nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), 4000);
        YoutubeActivity youtube = Robolectric.buildActivity(YoutubeActivity.class).setup().get();
        // shareMessage is static and filled when the reply arrives, so the test waits until it
        // matches the server's message.
        waitFor(() -> message.equals(YoutubeActivity.shareMessage));
        youtube.findViewById(R.id.ivYoutubePlay).performClick();
        // The player is built from the intent the play tap started, so it loads whatever link that
        // intent carries.
        YoutubeWebviewActivity player = Robolectric.buildActivity(YoutubeWebviewActivity.class,
                shadowOf(youtube).getNextStartedActivity()).setup().get();
        WebView web = player.findViewById(R.id.youtubeWebView);
        assertEquals(menu.getString("youtube"), shadowOf(web).getLastLoadedUrl());
    }
}
