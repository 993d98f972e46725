/*
 * Builds the FAQ screen. It inflates the layout, shows the cached balance and sets up a one-column
 * list. When the device is online, it also adds a banner, requests an interstitial ad and asks the
 * server for the FAQ entries. The request is asynchronous: its callback parses the JSON reply,
 * appends each entry's title, answer and type to three parallel lists, and attaches the adapter
 * built over those lists. The reply's status decides what happens: "success" fills the list,
 * "session_expired" opens a blocking dialog, and any other status shows the server's message.
 */
package com.obrolio.recipes.activitys;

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
import com.obrolio.recipes.adapters.FaqAdapter;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.NetworkUtils.SessionExpiredDialog;
import com.obrolio.recipes.utils.mApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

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

public class FaqFragment extends Fragment {


    private View faqRootView;
    /**
     * These three lists are parallel: index i in each belongs to the same FAQ entry. They grow
     * together, one element per entry, in the order the server sends the entries.
     */
    ArrayList<String> faqTitles;
    ArrayList<String> faqAnswers;
    ArrayList<String> faqTypes;
    private TextView balanceText;
    private RecyclerView faqRecycler;
    private FaqAdapter faqAdapter;
    BaseApiService apiService;
    /**
     * Holds the last session-expired dialog created by the request callback.
     */
    private SessionExpiredDialog sessionDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        faqRootView = inflater.inflate(R.layout.activity_my_faq_details, container, false);


        // The service is fetched before any request is made, because loadFaqDetails calls it.
        apiService = ApiClient.getApiService();


        // Connectivity is checked here and again below; the ads load only if the device reports a
        // connection at this point.
        if (NetworkUtils.isConnected(getActivity()))
        {

            loadAd();

            //*------- Ad --------------*//
            RelativeLayout adContainer =(RelativeLayout) faqRootView.findViewById(R.id.adView_View);
            AdView adView=new AdView(getActivity());
            adView.setAdSize(AdSize.a);
            adView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            // The builder registers one device id as a test device, and the ad service serves test
            // ads to that device.
            AdRequest adRequest=new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            adView.loadAd(adRequest);
            adContainer.addView(adView);

        }



        // The lists are created before the request starts and before the adapter is built, so the
        // callback appends to the same list objects that the adapter constructor is given.
        faqTitles = new ArrayList<>();
        faqAnswers = new ArrayList<>();
        faqTypes = new ArrayList<>();
        balanceText = (TextView)faqRootView.findViewById(R.id.tvBalance);
        // Shows the balance held by mApp rather than a fresh server value; nothing on this screen
        // updates it.
        balanceText.setText(mApp.getBalance());



        faqRecycler = (RecyclerView)faqRootView.findViewById(R.id.rcvMyFAQ);

        // Tells RecyclerView that adapter changes never change the size of the RecyclerView
        // itself.
        faqRecycler.setHasFixedSize(true);
        faqRecycler.setItemAnimator(new DefaultItemAnimator());
        faqRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // A grid with one span lays the items out as a single vertical column.
        faqRecycler.setLayoutManager(new GridLayoutManager(getActivity(),1));


        if (NetworkUtils.isConnected(getActivity())) {

            // enqueue returns at once, and Retrofit delivers the callback on the main thread only
            // after this method finishes. So faqAdapter is already assigned when onResponse runs.
            loadFaqDetails();
            faqAdapter = new FaqAdapter(getActivity(),faqTitles,faqAnswers,faqTypes);

        }
        else
        {
            // Offline, no request is sent, the lists stay empty and no adapter is ever set on the
            // list.
            NetworkUtils.showNoConnection(getActivity());
        }




        return faqRootView;
    }


    private void loadFaqDetails() {

        apiService.getFAQDetails(mApp.getUserToken()).enqueue(new Callback<ResponseBody>() {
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
                            AppConstants.FaqInfo.message = infoObject.getString("message");

                            Logger.debug("msg", "getMyFAQDetailsResp() - message :- " +
                                    AppConstants.FaqInfo.message);

                            // getJSONArray throws JSONException if "content" is missing or is not
                            // an array, which ends parsing with only a printed stack trace.
                            JSONArray jsonArray = infoObject.getJSONArray("content");

                            // An empty array leaves the lists empty and the adapter unattached, so
                            // the screen shows no entries.
                            if (!(jsonArray.length() == 0)){

                                int count;

                                for (count = 0; count<jsonArray.length(); count++){

                                    JSONObject contentObject = jsonArray.getJSONObject(count);

                                    // Each field is read with getString, so an entry missing a key
                                    // throws and stops the loop. For example, an entry with no
                                    // answer has its title added but no answer or type, leaving
                                    // faqTitles one element longer than the other two lists.
                                    faqTitles.add(contentObject.getString("title"));

                                    faqAnswers.add(contentObject.getString("answer"));

                                    faqTypes.add(contentObject.getString("type"));

                                    // The same adapter is set on each pass, so the list is
                                    // attached once at least one entry has been added.
                                    faqRecycler.setAdapter(faqAdapter);

                                    Logger.debug("msg", "MyFAQ title :- " +
                                            contentObject.getString("title"));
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

                            // Reached for any status other than "success" and "session_expired"; a
                            // missing "message" key throws and is caught below.
                            NetworkUtils.showMessage(getActivity(),message);
                        }



                    } catch (JSONException e) {
                        // Malformed JSON or a missing key is only printed; entries added before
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
                    Logger.debug("msg", "MyFAQ Resp FAIL ");

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure is only logged, and the list stays empty.
                Logger.error("msg", "onFailure: ERROR > " + t.toString());

            }
        });

    }


    // Loads an interstitial ad and shows it as soon as it has loaded.
    private void loadAd() {

        try
        {

            final AdRequest adRequest=new AdRequest.Builder().build();

            final InterstitialAd interstitialAd=new InterstitialAd(getActivity());

            // The listener is set before loadAd is called, so the load callbacks reach it.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // isLoaded is checked again before show().
                    if (interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                    }

                }

                // The remaining callbacks only defer to the base class.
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

            // A load request is sent only when the unit id is non-empty.
            if (!interstitialAd.getAdUnitId().equals("")){
                interstitialAd.loadAd(adRequest);

            }

        }
        catch (Exception e)
        {
            // Any exception while building or loading the ad is printed, and the screen carries on
            // without the interstitial.
            e.printStackTrace();
        }


    }
}
