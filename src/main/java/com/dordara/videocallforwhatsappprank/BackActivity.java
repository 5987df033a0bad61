/*
 * Exit screen that offers a quit button, a rate link and a grid of catalog apps. With a network
 * present, it reuses the shared Utils lists if an earlier screen already filled them. Otherwise it
 * downloads the catalog on a background task, appends enabled entries to those lists and then
 * attaches AppAdapter. The task writes the jsonobject and jsonarray fields from its worker thread,
 * and the adapter is built only in onPostExecute on the UI thread.
 */
package com.dordara.videocallforwhatsappprank;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.briravia.json.AppAdapter;
import com.briravia.json.JSONfunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class BackActivity extends AppCompatActivity {
    TextView btnExit,btnRateus;
    AppAdapter appAdapter;
    JSONObject jsonobject;
    JSONArray jsonarray;
    GridView gvAppList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        btnExit = findViewById(R.id.btnExit);
        btnRateus= findViewById(R.id.btnRateus);
        gvAppList = findViewById(R.id.gvAppList);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit ends the whole process with status 1 rather than finishing this
                // activity, so no further lifecycle callbacks run.
                System.exit(1);
            }
        });
        btnRateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme targets an installed store app for this package. The flags
                // keep the store out of this back stack and open it as its own task.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // When no app handles market URIs, startActivity throws
                    // ActivityNotFoundException, and the same store listing is opened over http
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        if(Utils.isNetworkAvailable(this)){
            // A non-empty listName means the lists were already filled in this process, so the
            // grid is shown without downloading again. With no network, nothing is loaded and the
            // grid stays empty.
            if(Utils.listName.size()>0){

                appAdapter = new AppAdapter(this);
                gvAppList.setAdapter(appAdapter);
            }else{

                new DownloadJSON().execute();
            }
        }else{
            Toast.makeText(getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();
        }
    }

    private class DownloadJSON extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Ends as "" on success and "error" when no JSON came back, and stays null after a
            // JSONException. onPostExecute does not read it.
            String returnString = null;

            jsonobject = JSONfunctions.getJSONfromURL("https://www.catalog.example/apps.php");
            if(jsonobject!=null)
            {
                try {
                    jsonarray = jsonobject.getJSONArray("result");

                    for (int i = 0; i < jsonarray.length(); i++) {
                        // jsonobject is overwritten with each entry, so after the loop it holds
                        // the last element, not the response.
                        jsonobject = jsonarray.getJSONObject(i);

                        // Status is matched ignoring case, so "ENABLE" passes and "Disabled" does
                        // not. A missing Status key throws JSONException, which ends the loop
                        // while entries added before it stay in the lists.
                        if (jsonobject.getString("Status").equalsIgnoreCase("Enable")) {
                            // Every field is read before any list grows, so a missing one leaves the lists aligned.
                            String name = jsonobject.getString("Name"), icon = jsonobject.getString("Imagelink"), url = jsonobject.getString("Applink");
                            Utils.listName.add(name);
                            Utils.listIcon.add(icon);
                            Utils.listUrl.add(url);
                            Utils.listStatus.add(jsonobject.getString("Status"));
                        }
                    }

                    returnString = "";
                } catch (JSONException e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
            }else{
                returnString = "error";
            }
            return returnString;
        }

        @Override
        protected void onPostExecute(String result) {

            // The adapter is attached even after a failed fetch, so the grid shows whatever the
            // lists hold, possibly nothing.
            appAdapter = new AppAdapter(BackActivity.this);
            gvAppList.setAdapter(appAdapter);
        }
    }
}
