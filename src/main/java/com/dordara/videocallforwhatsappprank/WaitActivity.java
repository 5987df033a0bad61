/*
 * Screen that loads a native express ad when online, hides it when offline and prepares an
 * interstitial. btn1 and btn7 behave alike: each shows the interstitial if it is loaded and
 * otherwise opens LoadClass. Closing the ad also opens LoadClass and requests the next one.
 */
package com.dordara.videocallforwhatsappprank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

@SuppressWarnings("deprecation")
public class WaitActivity extends AppCompatActivity {
    private InterstitialAd interstitial;

    public void loadAd() {
        // Offline, the native ad view is removed from the layout with GONE. The interstitial is
        // created and requested either way.
        if(Utils.isNetworkAvailable(WaitActivity.this)) {
            NativeExpressAdView mAdView = findViewById(R.id.adViewN);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }else {
            NativeExpressAdView mAdView = findViewById(R.id.adViewN);
            mAdView.setVisibility(View.GONE);
        }

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
       AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(WaitActivity.this, LoadClass.class);
                startActivity(intent);

                loadinterstitial();

            }
        });
    }
    public void loadinterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Has the XML onClick handler signature. btn7 repeats this body, so both buttons lead to the
     * same place.
     */
    public void btn1(View v) {

        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();

        } else {
            Intent intent = new Intent(this, LoadClass.class);
            startActivity(intent);

        }
    }
    public void btn7(View v) {

        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();

        } else {
            Intent intent = new Intent(this, LoadClass.class);
            startActivity(intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait);

        loadAd();

    }

}
