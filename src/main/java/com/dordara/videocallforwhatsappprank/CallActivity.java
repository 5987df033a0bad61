/*
 * Call screen that shows the contact name and number MainActivity passes as extras "name" and
 * "nembre". onCreate loads a banner and an interstitial ad. Pressing the call button ends on
 * WaitActivity, either directly or once the interstitial, if it was ready, is closed.
 */
package com.dordara.videocallforwhatsappprank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class CallActivity extends AppCompatActivity {

    private InterstitialAd interstitial;
    public void loadAd() {

        Log.e("Load Ad","Yuuppp");
        final AdView adView = findViewById(R.id.adView);
        AdRequest bannerRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(bannerRequest);
        // The banner stays hidden until onAdLoaded reports a filled ad, so a failed load leaves no
        // empty space.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(CallActivity.this, WaitActivity.class);
                startActivity(intent);

                // A shown interstitial cannot be shown again, so a new one is requested for the
                // next press.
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
     * Has the public void (View) signature that an XML onClick attribute requires. interstitial is
     * null before loadAd runs and not loaded while its request is pending, and both cases go
     * straight to WaitActivity.
     */
    public void BtnMakeCall(View v) {

        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();

        } else {
            Intent intent = new Intent(this, WaitActivity.class);
            startActivity(intent);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_activity);
        TextView tvNumber = findViewById(R.id.TxtNumbr);
        TextView tvName = findViewById(R.id.txtName);

        Intent ini = this.getIntent();
        // getExtras returns null when the intent carries no extras, so this screen depends on
        // being started with the bundle MainActivity builds.
        Bundle b = ini.getExtras();
        String name = b.getString("name");
        String nembre = b.getString("nembre");

        tvName.setText(name);
        tvNumber.setText(nembre);

        loadAd();
    }

}
