/*
 * Waiting screen that runs a 19-second countdown. When it ends, the screen hides its progress bar
 * and message, shows a toast and brings back a retry button. Retrying either shows the
 * interstitial, whose close restarts the countdown, or restarts it at once. restartCounter and
 * WaitTimer.onFinish toggle the same three views in opposite directions, and the timer field holds
 * the latest countdown, the one onDestroy cancels.
 */
package com.dordara.videocallforwhatsappprank;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class LoadClass extends AppCompatActivity {

    ProgressBar prb;
    WaitTimer timer;
    TextView tvWait;

    private InterstitialAd interstitial;
    public void loadAd() {

        final AdView adView = findViewById(R.id.adView);
        AdRequest bannerRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(bannerRequest);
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
                // Closing the ad restarts the wait rather than leaving the screen, then requests
                // the next interstitial.
                restartCounter();
                loadinterstitial();

            }
        });

    }
    public void loadinterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

    public void BtnTry(View v) {

        // With an ad ready, the restart is deferred to onAdClosed; otherwise the countdown
        // restarts immediately.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();

        } else {
            restartCounter();

        }
    }

    private void restartCounter(){


                Button btn = findViewById(R.id.btnTry);
                prb.setVisibility(View.VISIBLE);
                tvWait.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift while waiting.
                btn.setVisibility(View.INVISIBLE);


        startTimer();
    }

    void startTimer() {

        // 19000 ms with 1000 ms ticks gives about 19 onTick calls, all empty; only onFinish does
        // work. Each call stores a new WaitTimer in the field.
        timer = new WaitTimer(19000, 1000);
        timer.start();
    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);

        // prb and tvWait must be found before startTimer, because onFinish uses both.
        prb = findViewById(R.id.progressBar);





        tvWait = findViewById(R.id.tvWait);
        tvWait.setSelected(true);

      // The countdown begins on entry, before the user presses anything.
      startTimer();
        loadAd();



    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise outlive the screen and toast over the next one.
        timer.cancel();
        super.onDestroy();
    }

    public class WaitTimer extends CountDownTimer {

        WaitTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        /**
         * Reverses restartCounter: the retry button returns and the progress views hide.
         */
        @Override
        public void onFinish() {
            Button btnTry = findViewById(R.id.btnTry);
            // The toast uses the application context and stays up for the long duration.
            Toast.makeText(getApplicationContext(), "server error try again later in 1min", Toast.LENGTH_LONG).show();
            btnTry.setVisibility(View.VISIBLE);
            prb.setVisibility(View.INVISIBLE);
            tvWait.setVisibility(View.INVISIBLE);


        }

    }
}
