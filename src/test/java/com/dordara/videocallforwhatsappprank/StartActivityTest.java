/*
 * Drives StartActivity under Robolectric, with the catalog served by CatalogServer and AsyncTask
 * work run on the caller's thread. start builds the activity and idles the main looper so that the
 * downloaded list reaches the grid. Tests check the fullscreen window, which catalog entries the
 * grid keeps, the toasts shown when the network is off, and the intents that Start, the policy
 * button, a grid cell and a key press start.
 */
package com.dordara.videocallforwhatsappprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.CatalogServer;

/** The start screen: catalog grid, Start, policy, grid taps and the key to the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serveCatalog() throws Exception {
        CatalogServer.start();
        // The download runs at once on the calling thread; its result is delivered when idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void networkOff() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void opensFullScreenWithEnabledCatalogAppsButItsOwn() {
        // Nothing clears Utils in this class, so a leftover name is planted; the assert then shows
        // that the screen replaces the list instead of appending to it.
        Utils.listName.add("left from before");
        StartActivity activity = start();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Status is matched in any case; the disabled entry, the app's own and the last one,
        // which lacks its icon, are left out.
        assertEquals(Arrays.asList("Daily Notes", "Sky Weather", "Tip Calculator"), Utils.listName);
        // Builds cell 1, the second entry, straight from the adapter to check its name and that an
        // icon image was set on it.
        View cell = activity.gvAppList.getAdapter().getView(1, null, activity.gvAppList);
        assertEquals("Sky Weather", ((TextView) cell.findViewById(R.id.name)).getText().toString());
        assertNotNull(((ImageView) cell.findViewById(R.id.flag)).getDrawable());
    }

    @Test
    public void withoutNetworkToastsAndLeavesTheGridEmpty() {
        networkOff();
        StartActivity activity = start();

        assertEquals("Network Error!", ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.listName.isEmpty());
        assertNull(activity.gvAppList.getAdapter());
    }

    @Test
    public void startOpensTheMainScreen() {
        start().btnStart.performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutNetworkToastsAndOpensNothing() {
        // The network is turned off only after start, so the grid loads and the check under test
        // is the one that Start makes at click time.
        StartActivity activity = start();
        networkOff();
        activity.btnStart.performClick();

        assertEquals("Check Your Internet Connection!", ShadowToast.getTextOfLatestToast());
        // The null shows that this path starts no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void policyButtonOpensThePolicyPage() {
        start().btnPolicy.performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://docs.google.com/document/d/YOUR_DOCUMENT_ID/pub", intent.getDataString());
    }

    @Test
    public void tappingAnAppOpensItsApplink() {
        StartActivity activity = start();
        // The click goes to the cell view itself, not through the grid. The asserts show that it
        // opens the link of entry 1 as a browsable view intent.
        activity.gvAppList.getAdapter().getView(1, null, activity.gvAppList).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://apps.example.com/sky-weather", intent.getDataString());
    }

    @Test
    public void aKeyOpensTheExitScreenAndFinishes() {
        StartActivity activity = start();
        // Only a key-down event is dispatched; the asserts show that this alone opens the exit
        // screen and finishes this one.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(BackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
