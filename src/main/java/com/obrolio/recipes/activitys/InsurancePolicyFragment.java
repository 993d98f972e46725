/*
 * Lists policy entries read from a bundled JSON asset instead of the network, and opens a reader
 * screen for the tapped one. onCreateView loads ads when online, shows the cached balance, sets up
 * a one-column list and calls loadPolicies. That method parses the asset's status and content into
 * three parallel lists and binds them to an InsurancePolicyAdapter. A tap stores the chosen title
 * and answer in mApp before starting ReadPolicyActivity. The offline notice comes only after the
 * local list is built, so the policies still show without a connection.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.adapters.InsurancePolicyAdapter;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.ItemClickListener;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.effects.ViewEffects;

public class InsurancePolicyFragment extends Fragment {

    /**
     * Parallel lists filled by loadPolicies: index i of each describes the same policy entry.
     */
    ArrayList<String> titles;
    ArrayList<String> answers;
    ArrayList<String> types;

    private View rootView;
    private RecyclerView policyList;
    BaseApiService apiService;
    private TextView balanceText;
    private NetworkUtils.SessionExpiredDialog sessionDialog;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.activity_insurance_policy, container, false);
        apiService = ApiClient.getApiService();


        // Ads are only set up when connected. Unlike the cash-back screen, no try block surrounds
        // this setup.
        if (NetworkUtils.isConnected(getActivity())) {
            // Banner ad
            RelativeLayout adView_View = (RelativeLayout) rootView.findViewById(R.id.adView_View);
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getActivity());
            adView.setAdSize(com.google.android.gms.ads.AdSize.a);
            adView.setAdUnitId(AppConstants.AdUnitIds.bannerId);

            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            // Registers a fixed test device ID with the request builder before the request is
            // built.
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

            com.google.android.gms.ads.AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
            adView_View.addView(adView);

            // Interstitial Ad Call
            loadInterstitialAd();
        }


        balanceText = (TextView) rootView.findViewById(R.id.tvBalance);
        balanceText.setText(mApp.getBalance());

        policyList = (RecyclerView) rootView.findViewById(R.id.rcvInsurancePolicy);
        policyList.setHasFixedSize(true);
        policyList.setItemAnimator(new DefaultItemAnimator());
        policyList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // A grid with one span lays the entries out as a single column.
        policyList.setLayoutManager(new GridLayoutManager(getActivity(),1));

        // Runs whether or not the device is online, because the data comes from the app's assets.
        loadPolicies();

        if (!NetworkUtils.isConnected(getActivity())) {
            NetworkUtils.showNoConnection(getActivity());
        }

        return rootView;
    }

    public void loadPolicies()
    {
        // Load Data From Assets Folder.
        String json = null;
        try
        {
            // The asset is read with one read call into a buffer sized by available(), then
            // decoded as UTF-8.
            InputStream is = getActivity().getAssets().open("json/racipy_resp.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            Logger.debug("msg","loadJSONFromAsset() - json :- "+json);

            // Fresh lists on each call, so reloading does not append to old entries.
            titles = new ArrayList<String>();
            answers = new ArrayList<String>();
            types = new ArrayList<String>();

            try
            {
                JSONObject object = new JSONObject(json);
                if (object.getString("status").equals("success"))
                {
                    // The asset's message is stored in AppConstants.PolicyState for other code to
                    // read.
                    AppConstants.PolicyState.message = object.getString("message");
                    Logger.debug("msg", "getMyFAQDetailsResp() - message :- " + AppConstants.FaqState.message);

                    JSONArray contentArray = object.getJSONArray("content");
                    // Empty content leaves the list without an adapter.
                    if (contentArray.length() != 0)
                    {
                        // Storing the data into the arrayList
                        for (int i = 0; i < contentArray.length(); i++)
                        {
                            JSONObject jsonObject = contentArray.getJSONObject(i);

                            titles.add(jsonObject.getString("title"));
                            answers.add(jsonObject.getString("answer"));
                            types.add(jsonObject.getString("type"));
                            // Set ArrayList in the Adapter
                            policyList.setAdapter(new InsurancePolicyAdapter(getActivity(), titles, answers, types, new ItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    // The chosen title and answer are passed through mApp rather
                                    // than Intent extras, so they must be set before the activity
                                    // starts.
                                    mApp.setPolicyTitle(titles.get(position));
                                    mApp.setPolicyAnswer(answers.get(position));
                                    // NEW_TASK with CLEAR_TOP: an existing reader instance on the
                                    // stack, and anything above it, is cleared before the new one
                                    // shows.
                                    startActivity(new Intent(getActivity(),ReadPolicyActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);


                                }
                            }));

                            Logger.debug("msg", "MyFAQ title :- " + jsonObject.getString("title"));
                        }
                    }
                } else if (object.getString("status").equals("session_expired")) {
                    String errorMessage = object.getString("message");
                    sessionDialog = new NetworkUtils.SessionExpiredDialog(getActivity(), errorMessage);
                    sessionDialog.setCancelable(false);
                    ViewEffects.apply(sessionDialog);
                    sessionDialog.show();
                } else {
                    String errorMessage = object.getString("message");
                    NetworkUtils.showMessage(getActivity(), errorMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Builds an interstitial whose listener shows it as soon as it loads; the other callbacks only
     * defer to the base class. Any exception is printed and ignored.
     */
    private void loadInterstitialAd() {
        try {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
            // Show the interstitial as soon as it is loaded
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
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
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }
            });
            // set the ad unit ID
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialId);
            // A load is only started when an ad unit ID is set.
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
