/*
 * Runs an install task. It resets the task fields in mApp, shows three banners and an
 * interstitial, and starts a circular countdown of mApp.getImpressionTime() seconds once the
 * interstitial closes or fails to load. A package-added receiver keeps the name of the last
 * installed package in lastPackage. When the user returns to the activity, onRestart checks mApp's
 * install state: "2" sends wifiState and lastPackage to the server through saveInstallData, and
 * anything else marks the task and goes back to MainActivity. While the countdown runs, Back is
 * refused.
 */
package com.obrolio.recipes.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.support.common.ActivityHelper;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.PackageChangeReceiver;
import com.obrolio.recipes.utils.mApp;
import com.obrolio.recipes.widget.CircleAnimatorBuilder;
import com.obrolio.recipes.widget.CircleCountDownView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import com.custom.toast.widget.CustomToast;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.effects.ViewEffects;

public class InstallDisplayActivity extends AppCompatActivity {


    public static String lastStatus = "";
    /**
     * Countdown tick period in ms; the timer's total length is endTime times this, so a goal of
     * "30" gives 30000 ms.
     */
    private static int tickIntervalMs = 1000;
    /**
     * "0" with Wi-Fi on and "1" with it off; it is set only in onTimerFinished, so it is still
     * null if the user returns before the countdown ends.
     */
    String wifiState;
    String timerFinished;
    CountDownTimer countDownTimer;
    int displayTime;
    private ActivityHelper activityHelper;
    private CircleCountDownView countDownView;
    private ViewGroup mainLayout;
    private TextView titleText;
    private AdView bannerAd1;
    private AdView bannerAd2;
    private AdView bannerAd3;
    private PackageChangeReceiver packageReceiver;

    BaseApiService apiService;
    List<String> installedPackages = null;
    /**
     * Package name from the most recent ACTION_PACKAGE_ADDED broadcast; null until one arrives,
     * and later installs overwrite it.
     */
    String lastPackage = null;
    List<String> pendingPackages = null;
    /**
     * Filled once by LayoutMeasurer after the first layout pass.
     */
    private int layoutWidth, layoutHeight;
    private String pendingLabel = "", pendingText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_display);

        apiService = ApiClient.getApiService();

        // The task starts at step "1" with an empty install state and result "Fail" until the flow
        // reaches a different outcome.
        mApp.setTaskStep("1");
        mApp.setInstallState("");
        mApp.setTaskResult("Fail");

        titleText = (TextView) findViewById(R.id.txt_impression_dis_title);
        // Offline, no interstitial is requested, and in this class only its callbacks call
        // initCountdownView, so the countdown does not start.
        if (NetworkUtils.isConnected(this)) {
            loadInterstitialAd();

            // One request object is shared by all three banners.
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd1 = new AdView(this);
            bannerAd1.setAdSize(AdSize.a);
            bannerAd1.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout adContainer1 = (RelativeLayout) findViewById(R.id.rel_impression_add1);
            adContainer1.addView(bannerAd1);

            bannerAd2 = new AdView(this);
            bannerAd2.setAdSize(AdSize.a);
            bannerAd2.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout adContainer2 = (RelativeLayout) findViewById(R.id.rel_impression_add2);
            adContainer2.addView(bannerAd2);

            bannerAd3 = new AdView(this);
            bannerAd3.setAdSize(AdSize.a);
            bannerAd3.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout adContainer3 = (RelativeLayout) findViewById(R.id.rel_impression_add3);
            adContainer3.addView(bannerAd3);

            bannerAd1.loadAd(adRequest);//AD1
            bannerAd2.loadAd(adRequest);//AD2
            bannerAd3.loadAd(adRequest);//AD3
        } else {
            NetworkUtils.showNoConnection(this);
        }

        //broadcasting...
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry "package:" URIs, and without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        packageReceiver = new PackageChangeReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                // The scheme-specific part of "package:com.example.app" is "com.example.app", so
                // only the bare package name is stored.
                lastPackage = intent.getData().getSchemeSpecificPart();
            }
        };
        // Registered for the whole life of the activity and unregistered in onDestroy.
        registerReceiver(packageReceiver, filter);
    }

    /**
     * Called from the interstitial's close or load-failure callback. It starts the countdown with
     * the impression time, then registers a one-shot layout measurer, a click listener and a 1 s
     * delayed runnable, whose handlers do nothing. Any exception is printed and swallowed, which
     * can leave the countdown unstarted.
     */
    public void initCountdownView() {
        try {
            countDownView = (CircleCountDownView) findViewById(R.id.circle_count_down_view);
            // countDownView is passed as the view to hide, and showCountdown makes it visible
            // again at once, so it ends up shown.
            showCountdown(countDownView, mApp.getImpressionTime());

            mainLayout = (ViewGroup) findViewById(R.id.rlmain);
            activityHelper = ActivityHelper.getInstance(this);
            displayTime = 600;

            /*measure main layout size*/
            ViewTreeObserver vto = mainLayout.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new LayoutMeasurer(this));
            }

            mainLayout.setOnClickListener(new ClickListener(this));
            new Handler().postDelayed(new DelayedStarter(this), 1000);
        } catch (Exception ee) {
            ee.printStackTrace();

        }

    }

    /**
     * task_goal must be an integer number of seconds: "30" sets end time 30, initial time 33 and
     * perf time 30. A non-numeric goal throws NumberFormatException, which is caught before
     * startTimer, so no countdown runs. The method ends by hiding the soft keyboard if a view has
     * focus.
     */
    public void showCountdown(View v, String task_goal) {
        try {
            v.setVisibility(View.GONE);
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setProgress(1);

            countDownView.setEndTime(Integer.parseInt(task_goal));
            countDownView.setInitTime(Integer.parseInt(task_goal) + 3);
            countDownView.setPerfTime(Integer.parseInt(task_goal));
            countDownView.setListener(null);

            startTimer();

            // The keyboard can be hidden only through a focused view's window token, so nothing is
            // done when no view has focus.
            final View view = this.getCurrentFocus();
            if (view != null) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    /**
     * Plays a 300 ms intro animation, then runs a CountDownTimer for endTime seconds that ticks
     * once per second. Each tick advances the view, and the task counts as finished when the view
     * reports zero elapsed time, not when the timer's own period runs out.
     */
    public void startTimer() {
        CircleAnimatorBuilder.of(countDownView).duration(300).startDelay(0).repeatCount(0).start();
        countDownTimer = new CountDownTimer(countDownView.getEndTime() * tickIntervalMs, tickIntervalMs) {

            @Override
            public void onTick(long millisUntilFinished) {
                countDownView.tick(countDownView);
                // This is the one place onTimerFinished is triggered, and it cancels this timer.
                if (countDownView.getElapsedTime() == 0) {
                    onTimerFinished();
                }
            }

            @Override
            public void onFinish() {
                // When the timer's period ends before the view reports zero, the same timer
                // restarts and keeps ticking until onTimerFinished cancels it.
                start();

            }
        };
        countDownTimer.start();
    }

    /**
     * Records the Wi-Fi state for saveInstallData, hides the countdown, cancels the timer and
     * resets the view's first-time flag. If the device is offline, it shows the no-connection
     * message.
     */
    public void onTimerFinished() {
        timerFinished = "1";

        //WIFI check
        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
            wifiState = "0";
        } else {
            wifiState = "1";
        }
        countDownView.clearAnimation();
        countDownView.setVisibility(View.GONE);
        // Cancelling stops further ticks and the restart in onFinish.
        countDownTimer.cancel();
        countDownView.setFirstTime(true);
        try {
            if (!NetworkUtils.isConnected(this)) {
                NetworkUtils.showNoConnection(this);
            }
        } catch (Exception ee) {
            Logger.d("msg", "Problem Occured 111!!");
        }
    }

    /**
     * Runs when the user comes back after leaving, for example after tapping a banner. Any install
     * state other than "2" marks task status 2, shows an error toast, returns to MainActivity and
     * resets the install state to "1" and the step to "1". State "2" reports the install instead.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!mApp.getInstallState().equals("2")) {
            mApp.setTaskStatus(2);
            CustomToast.makeText(getApplicationContext(), "Install task has  not combeenpletely!!!", 8000, CustomToast.ERROR, false).show();
            finish();
            startActivity(new Intent(InstallDisplayActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            mApp.setInstallState("1");
            mApp.setTaskStep("1");
        } else {
            saveInstallData();
        }

    }

    /**
     * Posts the user id, the literal "1", wifiState, lastPackage and the token. "success" stores
     * balance and install counts in mApp, shows the server message and returns to MainActivity.
     * "session_expired" shows a non-cancelable session dialog, and any other status shows an alert
     * whose OK finishes the activity. A non-2xx response, a JSON or read error, or a network
     * failure is only logged, and the user stays on this screen.
     */
    private void saveInstallData() {

        apiService.saveInstallData(mApp.getUserId(), "1", wifiState, lastPackage, mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The response body can be read only once, so it is turned into a string a
                        // single time and parsed from there.
                        JSONObject rootObject = new JSONObject(response.body().string());
                        String status = rootObject.getString("status");
                        if (status.equals("success")) {

                            // The message and balance are also kept in shared static fields before
                            // being copied into mApp.
                            AppConstants.TaskState.message = rootObject.getString("message");
                            AppConstants.TransferState.balance = rootObject.getString("balance");
                            mApp.setBalance(AppConstants.TransferState.balance);
                            mApp.setInstallTotal(rootObject.getString("totalInstall"));
                            mApp.setInstallSuccess(rootObject.getString("successInstall"));
                            mApp.setInstallFail(rootObject.getString("failInstall"));
                            CustomToast.makeText(getApplicationContext(), AppConstants.TaskState.message, 8000, CustomToast.SUCCESS, false).show();
                            startActivity(new Intent(InstallDisplayActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();
                            mApp.setTaskStatus(2);

                        } else if (status.equals("session_expired")) {

                            NetworkUtils.SessionExpiredDialog sessionDialog = new NetworkUtils.SessionExpiredDialog(InstallDisplayActivity.this, rootObject.getString("message"));
                            sessionDialog.setCancelable(false);
                            ViewEffects.apply(sessionDialog);
                            sessionDialog.show();

                        } else {

                            // optString returns null when the server sends no message, and the
                            // alert then has no text.
                            new AlertDialog.Builder(InstallDisplayActivity.this)
                                    .setIcon(R.drawable.ic_alert)
                                    .setTitle("Alert Me")
                                    .setCancelable(false)
                                    .setMessage(rootObject.optString("message", null))
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug("msg", "saveInstallData Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

    /**
     * Back is allowed before any countdown exists or after the view reports zero. It starts
     * MainActivity without finishing this activity; otherwise an info toast asks the user to wait.
     */
    @Override
    public void onBackPressed() {
        if (countDownView == null || countDownView.getElapsedTime() == 0) {
            startActivity(new Intent(InstallDisplayActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            CustomToast.makeText(getApplicationContext(), "Please wait Display Given Time....", 8000, CustomToast.INFO, false).show();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    class DelayedStarter implements Runnable {

        final InstallDisplayActivity activity;

        DelayedStarter(InstallDisplayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
        }

    }

    class ClickListener implements View.OnClickListener {

        final InstallDisplayActivity activity;

        ClickListener(InstallDisplayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
        }


    }

    class LayoutMeasurer implements ViewTreeObserver.OnGlobalLayoutListener {

        final InstallDisplayActivity activity;

        LayoutMeasurer(InstallDisplayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGlobalLayout() {
            // Removes itself on the first call, so the size is recorded once and not on every
            // later layout pass.
            activity.mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            layoutHeight = activity.mainLayout.getHeight();
            layoutWidth = activity.mainLayout.getWidth();

        }
    }

    /**
     * Builds an interstitial that shows as soon as it has loaded. Closing it shows an instruction
     * toast and starts the countdown; a load failure starts the countdown directly, so either
     * outcome leads to the timer. With an empty unit id, nothing is loaded, neither callback fires
     * and the countdown never begins.
     */
    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitial = new InterstitialAd(InstallDisplayActivity.this);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    CustomToast.makeText(getApplicationContext(), "Click on Banner Install Ads and instally it to complate your task.", 12000, CustomToast.INFO, false).show();
                    initCountdownView();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    initCountdownView();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            interstitial.setAdUnitId(AppConstants.AdUnitIds.interstitialId);

            if (!interstitial.getAdUnitId().equals(""))
                interstitial.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    protected void onDestroy() {
        // The timer exists only after startTimer has run, hence the null check. The receiver is
        // always registered in onCreate, so it can be unregistered here without a check.
        if (countDownTimer != null) countDownTimer.cancel();
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }


}
