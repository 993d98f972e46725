/*
 * Builds the team screen. It inflates the layout, shows the cached balance and sets up a vertical
 * list. When the device is online, it also loads a banner and requests the user's network from the
 * server. On "success" the callback shows the server's message, then appends seven fields of each
 * member to seven parallel lists and attaches a TeamAdapter built over them. "session_expired"
 * opens a blocking dialog, any other status shows the server's message, and offline only a
 * no-connection notice appears.
 */
package com.obrolio.recipes.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.adapters.TeamAdapter;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.NetworkUtils.SessionExpiredDialog;
import com.obrolio.recipes.utils.mApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ui.effects.ViewEffects;

public class TeamFragment extends Fragment{

    /**
     * These seven lists are parallel: index i in each belongs to the same member. Every value,
     * counts included, is stored as the string that getString returns.
     */
    ArrayList<String> memberIds;
    ArrayList<String> memberMobiles;
    ArrayList<String> memberUsernames;
    ArrayList<String> memberBlockStatuses;
    ArrayList<String> memberUserCounts;
    ArrayList<String> memberTotalUserCounts;
    ArrayList<String> memberAllTotalUsers;
    private View rootView;
    private RecyclerView teamRecycler;
    private TeamAdapter teamAdapter;
    /**
     * messageText shows the server's message from a successful reply; balanceText shows the cached
     * balance.
     */
    private TextView messageText, balanceText;
    BaseApiService apiService;
    private SessionExpiredDialog sessionDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.activity_my_team, container, false);

        // The banner loads only when the device reports a connection at this point.
        if (NetworkUtils.isConnected(getActivity())) {

            // banner
            RelativeLayout adContainer =(RelativeLayout) rootView.findViewById(R.id.adView_View);
            AdView adView=new AdView(getActivity());
            adView.setAdSize(AdSize.a);
            adView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            // The builder registers one device id as a test device, and the ad service serves test
            // ads to that device.
            AdRequest adRequest=new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            adView.loadAd(adRequest);
            adContainer.addView(adView);

        }





        // The service is fetched before loadTeamMembers runs, because that method calls it.
        apiService = ApiClient.getApiService();

        // The lists are created before the request and the adapter, so the callback appends to the
        // same list objects that the adapter constructor is given.
        memberIds = new ArrayList<>();
        memberMobiles = new ArrayList<>();
        memberUsernames = new ArrayList<>();
        memberBlockStatuses = new ArrayList<>();
        memberUserCounts = new ArrayList<>();
        memberTotalUserCounts = new ArrayList<>();
        memberAllTotalUsers = new ArrayList<>();


        balanceText = (TextView)rootView.findViewById(R.id.tvBalance);
        messageText = (TextView) rootView.findViewById(R.id.tvMyteaMessage);

        // Shows the balance held by mApp rather than a fresh server value.
        balanceText.setText(mApp.getBalance());


        teamRecycler = (RecyclerView)rootView.findViewById(R.id.rcvMyFAQ);

        teamRecycler.setHasFixedSize(true);
        teamRecycler.setItemAnimator(new DefaultItemAnimator());
        teamRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // A LinearLayoutManager with default settings lays the members out in one vertical column.
        teamRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));


        if (NetworkUtils.isConnected(getActivity())) {

            // enqueue returns at once, and the callback arrives on the main thread after this
            // method finishes, so teamAdapter is already assigned when onResponse runs.
            loadTeamMembers();

            // The lists are passed in this order: ids, mobiles, usernames, block statuses, user
            // counts, total user counts, all-total users.
            teamAdapter = new TeamAdapter(getActivity(),memberIds,memberMobiles,
                    memberUsernames,memberBlockStatuses,memberUserCounts,memberTotalUserCounts,memberAllTotalUsers);



        }
        else
        {
            // Offline, no request is sent and the list stays without an adapter.
            NetworkUtils.showNoConnection(getActivity());
        }





        return rootView;
    }


    private void loadTeamMembers() {

        apiService.getNetworkInfo(mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A reply that comes after the fragment has left its activity has no screen to show on.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()){

                    try {
                        // string() reads the whole body and can throw IOException, which is caught
                        // below.
                        JSONObject infoObject = new JSONObject(response.body().string());
                        String status = infoObject.getString("status");
                        if (status.equals("success")){

                            // if success
                            AppConstants.NetworkInfoState.message = infoObject.getString("message");

                            // The message is shown before the content array is read, so it stays
                            // on screen even if parsing the members fails afterwards.
                            messageText.setText(AppConstants.NetworkInfoState.message);

                            Logger.debug("msg", "getNetworkInfoResp() - message :- " +
                                    AppConstants.NetworkInfoState.message);

                            // A missing or non-array "content" throws JSONException, which is
                            // caught and printed.
                            JSONArray jsonArray = infoObject.getJSONArray("content");

                            // An empty array leaves only the message showing, with no adapter
                            // attached.
                            if (!(jsonArray.length() == 0)){

                                int count;

                                for (count = 0; count<jsonArray.length(); count++){

                                    JSONObject contentObject = jsonArray.getJSONObject(count);

                                    // The seven keys are read one after another, so a missing key
                                    // throws mid-entry. For example, a member without block_status
                                    // adds to ids, mobiles and usernames only, leaving those three
                                    // lists one element longer than the other four.
                                    memberIds.add(contentObject.getString("id"));

                                    memberMobiles.add(contentObject.getString("mobile_no"));

                                    memberUsernames.add(contentObject.getString("username"));

                                    memberBlockStatuses.add(contentObject.getString("block_status"));

                                    memberUserCounts.add(contentObject.getString("user_count"));

                                    memberTotalUserCounts.add(contentObject.getString("total_user_count"));

                                    memberAllTotalUsers.add(contentObject.getString("all_total_user"));

                                    // The same adapter is set on each pass, so the list is
                                    // attached once at least one member has been added.
                                    teamRecycler.setAdapter(teamAdapter);

                                    Logger.debug("msg", "MyTeam User Id :- " +
                                            contentObject.getString("id"));
                                }


                            }



                        }
                        else if (infoObject.getString("status").equals("session_expired"))
                        {
                            // if session is expired

                            String message = infoObject.getString("message");

                            // Making the dialog non-cancelable means back or an outside touch
                            // cannot dismiss it; ViewEffects is applied before show().
                            sessionDialog = new NetworkUtils.SessionExpiredDialog(getActivity(),message);
                            sessionDialog.setCancelable(false);
                            ViewEffects.apply(sessionDialog);
                            sessionDialog.show();

                        }
                        else
                        {
                            // if fail

                            String message = infoObject.getString("message");

                            // Reached for any status other than "success" and "session_expired".
                            NetworkUtils.showMessage(getActivity(),message);
                        }



                    } catch (JSONException e) {
                        // Malformed JSON or a missing key is only printed; members added before
                        // the error stay in the lists.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }



                }
                else
                {
                    // A non-2xx reply is only logged; its body is not read and the user sees
                    // nothing.
                    Logger.debug("msg", "MyTeam Resp FAIL ");

                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure is only logged, and the list stays empty.
                Logger.error("msg", "onFailure: ERROR > " + t.toString());


            }
        });

    }



}
