/*
 * Builds the task screen. When the device is online, it requests an interstitial ad and loads two
 * banners, one into each of two containers. In every case it shows the cached balance and places a
 * TaskFragment in an inner container as a child fragment. The toolbar home item opens MainActivity
 * and finishes the current activity.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.fragments.TaskFragment;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MyTaskFragment extends Fragment {

    private View rootView;
    public TextView balanceText;
    int count = 0;



    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container,Bundle savedInstanceState) {

        // Inflate the layout for this fragment


        rootView = inflater.inflate(R.layout.activity_my_task, container, false);

        // Only the ads depend on connectivity; the balance and the task fragment are set up either
        // way.
        if (NetworkUtils.isConnected(getActivity())) {

            loadInterstitialAd();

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



            // The second container gets its own AdView and request, because a view can have only
            // one parent. Both banners use the same unit id.
            RelativeLayout adContainer1 =(RelativeLayout) rootView.findViewById(R.id.adView_View1);
            AdView adView1=new AdView(getActivity());
            adView1.setAdSize(AdSize.a);
            adView1.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            AdRequest adRequest1=new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            adView1.loadAd(adRequest1);
            adContainer1.addView(adView1);

        }


        balanceText = (TextView)rootView.findViewById(R.id.tvBalance);

        // Shows the balance held by mApp rather than a fresh server value.
        balanceText.setText(mApp.getBalance());

        // replace() swaps out any fragment already in the container, so each view creation leaves
        // exactly one task fragment there.
        replaceFragment(new TaskFragment());


        return rootView;
    }

    private void replaceFragment(Fragment fragment) {

        // The container is inside this fragment's view, so its child fragment manager holds the task
        // fragment and removes it with this one; commit() is applied later, not immediately.
        getChildFragmentManager().beginTransaction().replace(R.id.myContainer105, fragment).commit();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles only the toolbar home item; every other item goes straight to super.
        if (item.getItemId() == android.R.id.home) {

            // Starting MainActivity and then finishing the host activity means back does not
            // return to this screen.
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();


        }


        // super is called even after home is handled, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }




    // Loads an interstitial ad and shows it as soon as it has loaded.
    private void loadInterstitialAd() {

        try {

            final AdRequest adRequest=new AdRequest.Builder().build();

            final InterstitialAd interstitialAd=new InterstitialAd(getActivity());

            // The listener is set before loadAd is called, so onAdLoaded reaches it; the other
            // overrides only defer to the base class.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // isLoaded is checked again before show().
                    if (interstitialAd.isLoaded())
                    {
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
