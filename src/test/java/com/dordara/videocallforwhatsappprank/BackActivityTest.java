/*
 * Drives BackActivity under Robolectric: each test clears the static Utils lists, serves the
 * catalog, opens the screen and idles the main looper, then checks the grid, the network-error
 * toast or the intent that Rate Us starts. The tests show that the catalog is downloaded only when
 * Utils.listName is empty, and that Rate Us falls back to a web address when nothing resolves the
 * market link.
 */
package com.dordara.videocallforwhatsappprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubs.CatalogServer;

/** The exit screen: its grid and Rate Us. */
@RunWith(RobolectricTestRunner.class)
public class BackActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serveCatalog() throws Exception {
        CatalogServer.start();
        // AsyncTask background work runs at once on the calling thread, so the download ends
        // inside setup and the idle in open only has to deliver its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The Utils lists are static and can keep entries from an earlier test, so all four are
        // emptied before each one.
        Utils.listName.clear();
        Utils.listIcon.clear();
        Utils.listUrl.clear();
        Utils.listStatus.clear();
    }

    private BackActivity open() {
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void downloadsEnabledAppsItsOwnIncludedWhenNoneAreLoaded() {
        BackActivity activity = open();

        // The last entry lacks its icon: it is left out and the lists stay aligned.
        assertEquals(Arrays.asList("Daily Notes", "Sky Weather", "Tip Calculator", "Prank Video Call"), Utils.listName);
        assertEquals(4, Utils.listIcon.size());
        assertEquals(4, activity.gvAppList.getAdapter().getCount());
    }

    @Test
    public void showsTheAppsAlreadyLoadedWithoutDownloading() {
        // One name, icon and URL are filled in beforehand, with listStatus left empty; the asserts
        // show the screen displays them unchanged.
        Utils.listName.add("Loaded");
        Utils.listIcon.add("https://www.catalog.example/red.png");
        Utils.listUrl.add("https://apps.example.com/loaded");
        BackActivity activity = open();

        assertEquals(Collections.singletonList("Loaded"), Utils.listName);
        assertEquals(1, activity.gvAppList.getAdapter().getCount());
    }

    @Test
    public void withoutNetworkToastsAndLeavesTheGridEmpty() {
        // With no active network the connectivity check fails; the null adapter shows the grid is
        // then never filled.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        BackActivity activity = open();

        assertEquals("Network Error!", ShadowToast.getTextOfLatestToast());
        assertNull(activity.gvAppList.getAdapter());
    }

    @Test
    public void rateUsOpensTheStoreAppInItsOwnTask() {
        open().btnRateus.performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());
        // These flags keep the store page out of the history and open it as a new document in a
        // task of its own.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, intent.getFlags());
    }

    @Test
    public void rateUsOpensTheWebStoreWhenNothingHandlesMarketLinks() {
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent gets a resolver. With checkActivities on, starting the market intent
        // throws ActivityNotFoundException, and the test expects the web address to be started
        // instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        open().btnRateus.performClick();

        assertEquals(web.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
    }
}
