/*
 * Provides a connectivity check and the process-wide catalog lists that StartActivity and
 * BackActivity fill and AppAdapter reads by position. listName, listIcon, listUrl and listStatus
 * are appended together for each kept entry, so index i in each list describes the same app.
 */
package com.dordara.videocallforwhatsappprank;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class Utils {

    public static final String DEV_ACC_NAME = "Sample Studio";

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, such as when no connection is up, counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public static ArrayList<String> listIcon = new ArrayList<String>();
    public static ArrayList<String> listName = new ArrayList<String>();
    public static ArrayList<String> listUrl = new ArrayList<String>();
    public static ArrayList<String> listStatus = new ArrayList<String>();
    public static ArrayList<String> listStatus_back = new ArrayList<String>();
    public static ArrayList<String> listIcon_back = new ArrayList<String>();
    public static ArrayList<String> listName_back = new ArrayList<String>();
    public static ArrayList<String> listUrl_back = new ArrayList<String>();

}
