/*
 * Shows a spinning image at launch while it decides where to send the user. Offline, it shows the
 * no-connection notice. Signed out, it opens the login screen after 3 seconds. Signed in, it
 * requests the menu response, and that response's "status" picks the next step. A "success"
 * response fills shared state in mApp and static fields of AppConstants (ad unit ids, social
 * links, messages, join-app text, share texts) that later screens read, then either prompts for an
 * update or opens StartActivity. The "update", "fail" and "session_expired" statuses show an
 * update dialog, return to login with a cleared session, or show the session dialog.
 */
package com.obrolio.recipes.activitys;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.obrolio.recipes.R;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.effects.ViewEffects;
import com.custom.toast.widget.CustomToast;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Hold the raw ad arrays from the latest success response; each is replaced when the response
     * is parsed.
     */
    private JSONArray bannerJson, interstitialJson, videoJson;
    /**
     * Created once in onCreate and only appended to, so entries from every parsed response
     * accumulate here for the life of the activity.
     */
    ArrayList<String> bannerAds, interstitialAds, videoAds;
    /**
     * Holds the session-expired dialog built inside the network callback.
     */
    private NetworkUtils.SessionExpiredDialog sessionDialog;
    BaseApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        bannerAds = new ArrayList<String>();
        interstitialAds = new ArrayList<String>();
        videoAds = new ArrayList<String>();
        // Resets the shared task status to 0 on each launch; Task1Activity later sets it to 2 when
        // its countdown ends or the user backs out.
        mApp.setTaskStatus(0);
        // A pivot of 0.5 relative to self spins the image about its own centre; one full turn
        // takes 5000 ms and repeats without end.
        final RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.ivRotate).startAnimation(rotateAnimation);
        // Must be assigned before checkNetwork, because requestMenu uses it at once.
        apiService = ApiClient.getApiService();
        checkNetwork();
    }

    /**
     * The only path into requestMenu here; offline it just shows the notice, and this activity
     * sends no request and schedules no retry.
     */
    public void checkNetwork() {
        if (NetworkUtils.isConnected(SplashScreenActivity.this)) {
            requestMenu();
        } else {
            NetworkUtils.showNoConnection(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only shows the notice on each return to the foreground; it does not call checkNetwork,
        // so coming back online does not by itself start the request.
        if (!NetworkUtils.isConnected(SplashScreenActivity.this)) {
            NetworkUtils.showNoConnection(this);
        }
    }

    private void requestMenu() {
        // Signed-out users make no request and go to login after the delay in the else branch.
        if (mApp.isLoggedIn()) {
            // Sends the user id and the installed version code; Retrofit delivers enqueue
            // callbacks on the main thread, so the callback can show dialogs and start activities
            // directly.
            Call<ResponseBody> responseBodyCall = apiService.menuRequest(mApp.getUserId(), NetworkUtils.getVersionCode(getApplicationContext()));
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Non-2xx responses here only log, and the splash then stays up with its
                    // animation and never navigates. Network errors in onFailure show the
                    // no-connection notice, as an offline launch does.
                    if (response.isSuccessful()) {
                        try {
                            // Any missing key below makes getString or getJSONObject throw
                            // JSONException, which is only printed at the end, so a partly filled
                            // success response keeps the fields already written and the splash
                            // never navigates.
                            JSONObject json = new JSONObject(response.body().string());
                            // Only the values success, update, fail and session_expired lead
                            // anywhere; any other status is only logged.
                            if (json.getString("status").equals("success")) {
                                String msg = json.getString("message");
                                // Stored as the server's string, with no number parsing.
                                mApp.setBalance(json.getString("balance"));
                                /* banner Ads*/
                                bannerJson = json.getJSONArray("banner");
                                // After this loop bannerId holds the trimmed last entry, e.g.
                                // ["a", "b "] gives "b"; the shuffle reorders only the list, not
                                // the id. An empty array skips the loop and leaves bannerId as it
                                // was. Task1Activity reads bannerId for both of its banners.
                                for (int i = 0; i < bannerJson.length(); i++) {
                                    Logger.d("ads", "Banner AdsList" + i + " :- " + bannerJson.getString(i));
                                    bannerAds.add(bannerJson.getString(i)); // Adding child data in List
                                    Collections.shuffle(bannerAds);
                                    AppConstants.AdUnitIds.bannerId = bannerJson.getString(i).trim();
                                }
                                /*Full Ads*/
                                interstitialJson = json.getJSONArray("full");
                                // Same pattern as the banner loop: interstitialId ends as the
                                // trimmed last entry of "full".
                                for (int i = 0; i < interstitialJson.length(); i++) {
                                    Logger.d("ads", "Interstitial AdsList " + i + " :- " + interstitialJson.getString(i));
                                    interstitialAds.add(interstitialJson.getString(i)); // Adding child data in List
                                    Collections.shuffle(interstitialAds);
                                    AppConstants.AdUnitIds.interstitialId = interstitialJson.getString(i).trim();
                                }
                                /*Video Ads*/
                                videoJson = json.getJSONArray("video");
                                // rewardedVideoId ends as the trimmed last entry of "video".
                                for (int i = 0; i < videoJson.length(); i++) {
                                    Logger.d("ads", "rewarded_video AdsList " + i + " :- " + videoJson.getString(i));
                                    videoAds.add(videoJson.getString(i)); // Adding child data in List
                                    Collections.shuffle(videoAds);
                                    AppConstants.AdUnitIds.rewardedVideoId = videoJson.getString(i).trim();
                                }
                                AppConstants.facebookUrl = json.getString("facebook");
                                AppConstants.youtubeUrl = json.getString("youtube");
                                AppConstants.staticMessage = json.getString("static_message");
                                // The static message is kept in both AppConstants and mApp.
                                mApp.setStaticMessage(json.getString("static_message"));

                                /*Join App*/
                                JSONObject joinappjson = json.getJSONObject("join_app");
                                // join_app must be an object with all three keys; StartActivity
                                // and Task1Activity treat an empty or literal "null" description
                                // as absent.
                                String joinDesc = joinappjson.getString("join_description");
                                String joinLink = joinappjson.getString("join_link");
                                String joinLogo = joinappjson.getString("join_logo");

                                mApp.setJoinDescription(joinDesc);
                                mApp.setJoinLink(joinLink);
                                mApp.setJoinLogo(joinLogo);

                                Logger.d("msg", "join_description :- " + joinDesc);
                                Logger.d("msg", "join_link :- " + joinLink);
                                Logger.d("msg", "join_logo :- " + joinLogo);

                                /*Lifafa Keys*/
                                mApp.setLifafaStatus("Activate");
                                mApp.setLifafaOfferText("Offer will be activate on 04:00 P.M(1 minit Only). You should be ready on this time to get your lifafa.");
                                mApp.setLifafaNote("");
                                mApp.setLifafaTitle("Paytm Lifafa");
                                mApp.setLifafaTagline("Spread Happiness! Send lucky money to your friends...");
                                mApp.setLifafaShareText("Crypto has sent you a Lucky Lifafa. Claim your lucky lifafa now.");
                                mApp.setLifafaShareLink(mApp.getLifafaShareLink());
                                mApp.setLifafaHashtag("#LuckyLifafa");

                                /*Share Messages*/
                                mApp.setLifafaStatus(AppConstants.ShareMessages.status);
                                // These writes run last, so they decide the stored share texts.
                                mApp.setLifafaOfferText(AppConstants.ShareMessages.offerText);
                                mApp.setLifafaNote(AppConstants.ShareMessages.note);
                                mApp.setLifafaTitle(AppConstants.ShareMessages.title);
                                mApp.setLifafaTagline(AppConstants.ShareMessages.tagline);
                                mApp.setLifafaShareText(AppConstants.ShareMessages.shareText);
                                mApp.setLifafaShareLink(AppConstants.ShareMessages.shareLink);
                                mApp.setLifafaHashtag(AppConstants.ShareMessages.hashtag);

                                /* Facebook Add */
                                JSONObject facebookJSON = json.getJSONObject("facebook_ad");
                                // The key spellings must match the response exactly, including
                                // "facebook_interestitial".
                                AppConstants.FacebookAdIds.bannerId = facebookJSON.getString("facebook_Banner");
                                AppConstants.FacebookAdIds.interstitialId = facebookJSON.getString("facebook_interestitial");
                                AppConstants.FacebookAdIds.nativeId = facebookJSON.getString("facebook_Native");

                                Logger.d("msg", "facebook_Banner :- " + AppConstants.FacebookAdIds.bannerId);
                                Logger.d("msg", "facebook_interestitial :- " + AppConstants.FacebookAdIds.interstitialId);
                                Logger.d("msg", "facebook_Native :- " + AppConstants.FacebookAdIds.nativeId);


                                // package_name is parsed as the URI of the install intent. If no
                                // app can open it, the fallback opens the store web page for this
                                // app's own package instead.
                                final String packageName = json.getString("package_name");
                                // Trimmed strings are compared, so "12 " equals "12". Any other
                                // difference, older or newer, brings up the prompt; only an exact
                                // match opens StartActivity.
                                if (!json.getString("version_code").trim().equals(NetworkUtils.getVersionCode(getApplicationContext()).trim())) {
                                    // This dialog does not call setCancelable(false), so back or
                                    // an outside tap dismisses it and leaves the splash on screen
                                    // without navigating.
                                    new AlertDialog.Builder(SplashScreenActivity.this)
                                            .setIcon(R.drawable.ic_update)
                                            .setTitle("Update")
                                            .setMessage("Update Your Application")
                                            .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                                                    // NO_HISTORY keeps the opened screen out of the back
                                                    // stack; NEW_DOCUMENT together with MULTIPLE_TASK
                                                    // opens it in a separate task.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                                    try {
                                                        startActivity(intent);
                                                    } catch (ActivityNotFoundException anfe) {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                                    }
                                                }
                                            })
                                            .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Exit closes only the splash.
                                                    finish();
                                                }
                                            })
                                            .show();
                                } else {
                                    // The only route from the splash to StartActivity.
                                    openStartActivity();
                                }
                            } else if (json.getString("status").equals("update")) {
                                // Unlike the success path, this status saves no state, and the
                                // dialog can only be left through one of its buttons.
                                final String packageName = json.getString("package_name");
                                new AlertDialog.Builder(SplashScreenActivity.this)
                                        .setIcon(R.drawable.ic_update)
                                        .setTitle("Update")
                                        .setCancelable(false)
                                        .setMessage("Update Your Application")
                                        .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                                try {
                                                    startActivity(intent);
                                                } catch (ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                                }
                                            }
                                        })
                                        .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        })
                                        .show();
                            } else if (json.getString("status").equals("fail")) {
                                String fail_msg = json.getString("message");
                                // 8000 is passed to CustomToast as its duration, and the toast is
                                // built on the application context, so it stays up after this
                                // activity finishes.
                                Toast toast = CustomToast.makeText(getApplicationContext(), fail_msg, 8000, CustomToast.ERROR, false);
                                toast.show();
                                // Clears the stored session before going to login; NEW_TASK with
                                // CLEAR_TOP and finish keep the splash out of the back stack.
                                mApp.clearSession();
                                startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            } else if (json.getString("status").equals("session_expired")) {
                                String msg = json.getString("message");
                                // Not cancelable; what happens next depends on the dialog's own
                                // buttons, because the splash itself does not navigate here.
                                sessionDialog = new NetworkUtils.SessionExpiredDialog(SplashScreenActivity.this, msg);
                                sessionDialog.setCancelable(false);
                                ViewEffects.apply(sessionDialog);
                                sessionDialog.show();
                            } else {
                                Logger.d("msg", "Splash Menu Resp FAIL 1 :- " + json.getString("message"));
                            }
                        } catch (JSONException e) {
                            // Read and parse errors are only printed; no dialog or navigation
                            // follows.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.d("msg", "Splash Menu Resp FAIL ");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.e("msg", "onFailure: ERROR > " + t.toString());
                    NetworkUtils.showNoConnection(SplashScreenActivity.this);
                }
            });
        } else {
            // The Handler is bound to the main looper because requestMenu runs from onCreate; the
            // 3000 ms delay keeps the splash visible before login opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            }, 3000);
        }
    }

    /* Open Start Activity */
    private void openStartActivity() {
        // Uses the same 3000 ms delay as the signed-out path; CLEAR_TOP with NEW_TASK and the
        // finish call keep the splash out of the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreenActivity.this, StartActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        }, 3000);

    }
}
