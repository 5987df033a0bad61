/*
 * Launch screen that clears the shared Utils catalog lists, downloads the catalog when a network
 * is present and shows it in a grid through AppAdapter. The start button either shows the
 * interstitial or goes straight to MainActivity. The id field records which button triggered the
 * ad, so onAdClosed can finish that button's action. Any key press hands over to BackActivity and
 * finishes this screen, and since the lists were refilled here, BackActivity can find them filled
 * and skip its own download.
 */
package com.dordara.videocallforwhatsappprank;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.briravia.json.AppAdapter;
import com.briravia.json.JSONfunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {

    Button btnStart,btnPolicy;
    JSONObject jsonobject;
    JSONArray jsonarray;
    AppAdapter appAdapter;
    GridView gvAppList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        // The full-screen flag hides the status bar while the splash layout is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Clearing all four lists together keeps them aligned. Without it, relaunching in the same
        // process would append the catalog a second time.
        Utils.listIcon.clear();
        Utils.listName.clear();
        Utils.listUrl.clear();
        Utils.listStatus.clear();

        gvAppList = findViewById(R.id.grid_More_Apps);

        btnStart = findViewById(R.id.btnStart);
        btnPolicy = findViewById(R.id.btnPolicy);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id must be set before show, because onAdClosed reads it to choose the follow-up
                // action.
                id = R.id.btnStart;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();

                } else {
                    loadStart();
                }
            }
        });

        // The policy page opens directly, without the interstitial.
        btnPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPolicy();
            }
        });


        // Without a network, only a toast appears and the grid stays empty; loadAd still runs
        // below.
        if(Utils.isNetworkAvailable(this)){
            new DownloadJSON().execute();

        }
        else{
            Toast.makeText(getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();
        }


        loadAd();
    }



    private void openPolicy() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://docs.google.com/document/d/YOUR_DOCUMENT_ID/pub"));
        startActivity(browserIntent);
    }

    private void loadStart() {
        // Connectivity is checked again at click time, because it may have changed since onCreate.
        if (Utils.isNetworkAvailable(this)) {

            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    private InterstitialAd interstitial;
    /**
     * Holds the view id of the button whose press showed the interstitial. It starts at 0, so an
     * ad closed before any press falls through to default.
     */
    private int id;

    private void loadAd() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        requestNewInterstitial();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad resumes the action of the button that showed it.
                switch (id) {
                    case R.id.btnStart:
                        loadStart();
                        break;
                    case R.id.btnPolicy:
                        openPolicy();
                        break;
                    default:
                        break;
                }
                // A fresh interstitial is requested after every close, because a shown one cannot
                // be reused.
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }
    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        // Every key, not only Back, opens BackActivity and finishes this screen; the super call's
        // result is still returned.
        startActivity(new Intent(StartActivity.this,
                BackActivity.class));
        finish();
        return super.onKeyDown(keyCode, event);
    }
    private class DownloadJSON extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String returnString = null;

            jsonobject = JSONfunctions.getJSONfromURL("https://www.catalog.example/apps.php");

            // This first block only logs the result array; the block below parses it.
            if (jsonobject != null) {
                try {
                    Log.e("Result", "" + jsonobject.getJSONArray("result"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (jsonobject != null) {
                try {
                    jsonarray = jsonobject.getJSONArray("result");
                    Log.e("Result", "" + jsonobject.getJSONArray("result"));
                    for (int i = 0; i < jsonarray.length(); i++) {
                        // jsonobject is overwritten per entry, so after the loop it no longer
                        // holds the response.
                        jsonobject = jsonarray.getJSONObject(i);

                        // skip disabled entries and this app itself
                        if (jsonobject.getString("Status").equalsIgnoreCase("Enable") && !jsonobject.getString("Name").equalsIgnoreCase(getApplicationContext().getString(R.string.app_name))) {
                            // Every field is read before any list grows, so a missing one leaves the lists aligned.
                            String name = jsonobject.getString("Name"), icon = jsonobject.getString("Imagelink"), url = jsonobject.getString("Applink");
                            Utils.listName.add(name);
                            Utils.listIcon.add(icon);
                            Utils.listUrl.add(url);
                            Utils.listStatus.add(jsonobject.getString("Status"));
                        }

                    }

                    // Ends as "" on success and "error" when nothing was fetched, and stays null
                    // after a JSONException. onPostExecute does not read it.
                    returnString = "";
                } catch (JSONException e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
            } else {
                returnString = "error";
            }

            return returnString;
        }

        @Override
        protected void onPostExecute(String result) {

            // This runs on the UI thread after doInBackground has finished appending, so the
            // adapter sees the final lists. It is attached even when the fetch failed.
            appAdapter = new AppAdapter(StartActivity.this);
            gvAppList.setAdapter(appAdapter);

        }
    }

}
