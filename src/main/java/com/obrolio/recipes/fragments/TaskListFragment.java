/*
 * Shows six task tiles and, when a connection is present, fetches the user's task list, adds a
 * banner ad and loads an interstitial ad that shows itself as soon as it loads. The fetch runs
 * asynchronously and appends names and completion flags to two shared lists on mApp, which
 * onCreateView resets first. Tile listeners are set only inside a reply whose status is "success",
 * so before that reply, or after any other outcome, taps do nothing. Tapping a task that is not
 * complete stores its name and 1-based number in mApp, then opens MainActivity with menu 2
 * selected.
 */
package com.obrolio.recipes.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obrolio.recipes.R;
import com.obrolio.recipes.activitys.MainActivity;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ui.effects.ViewEffects;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskListFragment extends Fragment {

    private View rootView;
    private ImageView taskImage1, taskImage2, taskImage3, taskImage4, taskImage5, taskImage6;

    /**
     * Created only when the server reports an expired session, and kept here after being shown.
     */
    private NetworkUtils.SessionExpiredDialog sessionDialog;
    /**
     * Assigned only in the connected branch of onCreateView, which is also the only path that
     * calls fetchTaskList.
     */
    BaseApiService apiService;
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.demo_fragment_task_list, container, false);

        if (NetworkUtils.isConnected(getActivity())) {
            apiService = ApiClient.getApiService();
            // The lists are reset before the fetch so each reply appends to empty lists, and index
            // i in one matches index i in the other.
            mApp.taskNames = new ArrayList<>();
            mApp.taskStatuses = new ArrayList<>();

            fetchTaskList();

            AdRequest adRequest = new AdRequest.Builder().build();
            adView = new AdView(getActivity());
            adView.setAdSize(AdSize.c);
            adView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            ((RelativeLayout) rootView.findViewById(R.id.rel_impression_add1)).addView(adView);
            // The view is added to rel_impression_add1 before loadAd, so the ad fills that
            // container once it arrives.
            adView.loadAd(adRequest);

            loadInterstitialAd();
        }

        // fetchTaskList has already been called above, but Retrofit delivers its callback later on
        // the main thread. By then these fields are assigned, so the listeners it sets have views
        // to attach to.
        taskImage1 = (ImageView) rootView.findViewById(R.id.ivTask1);
        taskImage2 = (ImageView) rootView.findViewById(R.id.ivTask2);
        taskImage3 = (ImageView) rootView.findViewById(R.id.ivTask3);
        taskImage4 = (ImageView) rootView.findViewById(R.id.ivTask4);
        taskImage5 = (ImageView) rootView.findViewById(R.id.ivTask5);
        taskImage6 = (ImageView) rootView.findViewById(R.id.ivTask6);

        ViewEffects.apply(taskImage1)
                .setOffset(1.0F, 1.0F);
        ViewEffects.apply(taskImage2)
                .setOffset(1.0F, 1.0F);
        ViewEffects.apply(taskImage3)
                .setOffset(1.0F, 1.0F);
        ViewEffects.apply(taskImage4)
                .setOffset(1.0F, 1.0F);
        ViewEffects.apply(taskImage5)
                .setOffset(1.0F, 1.0F);
        ViewEffects.apply(taskImage6)
                .setOffset(1.0F, 1.0F);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stores menu 2 as the selected menu before starting. CLEAR_TOP closes any activities above an
     * existing MainActivity in the task instead of stacking a new copy.
     */
    public void openMainActivity() {
        mApp.setSelectedMenu(2);
        Intent intent = new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The ad object lives only in this method and its listener, and any exception while setting it
     * up is printed without affecting the screen.
     */
    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it finishes loading, with no further trigger.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialId);
            // A load is requested only when interstitialAd.getAdUnitId() returns a non-empty string.
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user id from mApp and returns at once. All later work happens in the callback.
     */
    private void fetchTaskList() {
        apiService.getTaskData(mApp.getUserId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply that comes after the user left has no screen to fill.
                if (getActivity() == null) {
                    return;
                }
                // A reply without a success code is only logged, leaving the tiles without
                // listeners.
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as a string. A missing key throws JSONException,
                        // which stops before any tile listeners are set.
                        JSONObject rootObject = new JSONObject(response.body().string());
                        if (rootObject.getString("status").equals("success")) {
                            // The server message is kept in AppConstants.TaskList.message.
                            AppConstants.TaskList.message = rootObject.getString("message");
                            Logger.debug("msg", "getMyFAQDetailsResp() - message :- " + AppConstants.Faq.message);
                            JSONArray contentsJson = rootObject.getJSONArray("content");
                            // Entries are appended in server order. Tile N reads entry N-1, so it
                            // needs at least N entries to respond to a tap; with fewer it does nothing.
                            if (contentsJson.length() != 0) {
                                for (int i = 0; i < contentsJson.length(); i++) {
                                    JSONObject dataJson = contentsJson.getJSONObject(i);
                                    Logger.debug("msg", "TaskList name :- " + dataJson.getString("name"));
                                    // A name and its isComplete flag are appended together, so
                                    // both lists grow in step.
                                    mApp.taskNames.add(dataJson.getString("name"));
                                    mApp.taskStatuses.add(dataJson.getString("isComplete"));
                                }
                            }
                            // A status of "1" means done and only shows a toast; any other value
                            // starts the task. For example, with statuses ["1","0"], tile 1 shows
                            // the toast, while tile 2 stores name entry 1 with task number "2" and
                            // opens MainActivity.
                            taskImage1.setOnClickListener(view -> {
                                if (mApp.taskStatuses.size() < 1) {
                                    return;
                                }
                                if (mApp.taskStatuses.get(0).equals("1")) {
                                    Toast.makeText(getActivity(), mApp.taskNames.get(0) + " has been complited!!! Try upto next day.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Logger.debug("msg", "TaskList name :- " + mApp.taskNames.get(0));
                                    mApp.setTaskName(mApp.taskNames.get(0));
                                    mApp.setTaskNumber("1");
                                    openMainActivity();
                                }
                            });
                            // Same as tile 1, shifted by one: index 1 and task number "2".
                            taskImage2.setOnClickListener(view -> {
                                if (mApp.taskStatuses.size() < 2) {
                                    return;
                                }
                                if (mApp.taskStatuses.get(1).equals("1")) {
                                    Toast.makeText(getActivity(), mApp.taskNames.get(1) + " has been complited!!! Try upto next day.", Toast.LENGTH_SHORT).show();
                                } else {
                                    mApp.setTaskName(mApp.taskNames.get(1));
                                    mApp.setTaskNumber("2");
                                    openMainActivity();
                                }
                            });
                            taskImage3.setOnClickListener(view -> {
                                if (mApp.taskStatuses.size() < 3) {
                                    return;
                                }
                                if (mApp.taskStatuses.get(2).equals("1")) {
                                    Toast.makeText(getActivity(), mApp.taskNames.get(2) + " has been complited!!! Try upto next day.", Toast.LENGTH_SHORT).show();
                                } else {
                                    mApp.setTaskName(mApp.taskNames.get(2));
                                    mApp.setTaskNumber("3");
                                    openMainActivity();
                                }
                            });
                            taskImage4.setOnClickListener(view -> {
                                if (mApp.taskStatuses.size() < 4) {
                                    return;
                                }
                                if (mApp.taskStatuses.get(3).equals("1")) {
                                    Toast.makeText(getActivity(), mApp.taskNames.get(3) + " has been complited!!! Try upto next day.", Toast.LENGTH_SHORT).show();
                                } else {
                                    mApp.setTaskName(mApp.taskNames.get(3));
                                    mApp.setTaskNumber("4");
                                    openMainActivity();
                                }
                            });
                            taskImage5.setOnClickListener(view -> {
                                if (mApp.taskStatuses.size() < 5) {
                                    return;
                                }
                                if (mApp.taskStatuses.get(4).equals("1")) {
                                    Toast.makeText(getActivity(), mApp.taskNames.get(4) + " has been complited!!! Try upto next day.", Toast.LENGTH_SHORT).show();
                                } else {
                                    mApp.setTaskName(mApp.taskNames.get(4));
                                    mApp.setTaskNumber("5");
                                    openMainActivity();
                                }
                            });
                            // The last tile reads index 5 and needs six entries, so any entries
                            // past the sixth are never used.
                            taskImage6.setOnClickListener(view -> {
                                if (mApp.taskStatuses.size() < 6) {
                                    return;
                                }
                                if (mApp.taskStatuses.get(5).equals("1")) {
                                    Toast.makeText(getActivity(), mApp.taskNames.get(5) + " has been complited!!! Try upto next day.", Toast.LENGTH_SHORT).show();
                                } else {
                                    mApp.setTaskName(mApp.taskNames.get(5));
                                    mApp.setTaskNumber("6");
                                    openMainActivity();
                                }
                            });

                        } else if (rootObject.getString("status").equals("session_expired")) {
                            String responseMessage = rootObject.getString("message");
                            sessionDialog = new NetworkUtils.SessionExpiredDialog(getActivity(), responseMessage);
                            sessionDialog.setCancelable(false);

                            ViewEffects.apply(sessionDialog);
                            sessionDialog.show();
                        } else {
                            // Any other status shows the server's message, and the tiles stay
                            // without listeners.
                            String responseMessage = rootObject.getString("message");
                            NetworkUtils.showMessage(getActivity(), responseMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug("msg", "getWalletinfoResp Resp FAIL ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.info("msg", "onFailure: ERROR > " + t.toString());
            }
        });
    }

}
