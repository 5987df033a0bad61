/*
 * Screen whose start button shows an interstitial when one is loaded and otherwise opens the
 * phone-contact picker at once; closing the ad opens the picker too. The picked contact's number
 * and display name are read from the returned URI and passed to CallActivity as extras. loadAd
 * must run in onCreate after setContentView, because it looks up the banner view and creates the
 * interstitial that BtnStart checks.
 */
package com.dordara.videocallforwhatsappprank;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private InterstitialAd interstitial;

    public void BtnStart(View v) {

        // interstitial is null until loadAd runs and is not loaded while its request is pending,
        // so either case goes straight to the picker.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();

        } else {
            openContact();
        }
    }

    /**
     * onActivityResult matches this code to recognise the picker's result.
     */
    static final int PICK_CONTACT_REQUEST = 0;

    private void openContact() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(Uri.parse("content://contacts/people/ "));
        // setType clears the data URI set just above, so the intent carries only the phone-item
        // MIME type, which makes the picker list phone entries.
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, PICK_CONTACT_REQUEST);

    }

    public void loadAd() {

        Log.e("Load Ad","Yuuppp");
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
                openContact();
                loadinterstitial();

            }
        });

    }
    public void loadinterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {

        // The intent is built before the switch but started only after an OK pick. Any other
        // request code or result leaves this screen in place.
        Intent intent = new Intent(MainActivity.this, CallActivity.class);

        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                // a cancelled pick returns no data
                if (resCode == RESULT_OK) {
                    Uri contactData = data.getData();

                    // The returned URI points at one phone row, so the first cursor row holds the
                    // chosen number. The projection limits the query to the NUMBER column.
                    Cursor phones = getContentResolver().query(contactData, new String[] {ContactsContract
                            .CommonDataKinds.Phone.NUMBER}, null, null, null);
                    phones.moveToFirst();

                    int phoneIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String phoneNumber = phones.getString(phoneIndex);
                    phones.close();
                    // A second query on the same URI reads the display name, again from the first
                    // row.
                    Cursor nameCursor = getContentResolver().query(
                            contactData, new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                    nameCursor.moveToFirst();
                    String name = nameCursor.getString(nameCursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    nameCursor.close();



                    // The keys must match those CallActivity reads back.
                    Bundle parametre = new Bundle();
                    parametre.putString("name", name);
                    parametre.putString ("nembre", phoneNumber);
                    intent.putExtras(parametre);
                    startActivity(intent);

                }
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadAd();
    }
}
