/*
 * Walks the call flow under Robolectric: MainActivity's contact picker hands the chosen name and
 * number to CallActivity, whose Call button opens WaitActivity, whose two buttons open LoadClass.
 * Buttons are pressed by their shown text through Launch.tap, and started activities are read off
 * the application's queue of started intents rather than run. LoadClass's retry timer is driven by
 * the paused main looper's clock, and the last test checks banners and interstitials on three
 * screens.
 */
package com.dordara.videocallforwhatsappprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import stubs.ContactsProvider;

/** The main, call, wait and loading screens. */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Class name of the next started activity; throws NullPointerException when nothing was
     * started.
     */
    private String nextScreen() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Taps the button and checks that the started intent is a pick. It then takes the same launch
     * from the for-result record, whose intent must be handed back to receiveResult.
     */
    private ShadowActivity.IntentForResult openPicker(MainActivity activity) {
        Launch.tap(content(activity), "Pick a Contact");
        assertEquals(Intent.ACTION_PICK, shadowOf(app).getNextStartedActivity().getAction());
        return shadowOf(app).getNextStartedActivityForResult();
    }

    @Test
    public void pickedContactGoesToTheCallScreen() {
        // The provider is registered under the contacts authority, so the activity's query for the
        // returned row reaches it.
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult picker = openPicker(activity);

        assertEquals("vnd.android.cursor.dir/phone_v2", picker.intent.getType());
        assertEquals(0, picker.requestCode);
        // The result carries the URI that add returns, as a picker's result carries the chosen
        // row.
        Intent row = new Intent().setData(contacts.add("Ann Lee", "+1 555 0100"));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, row);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Ann Lee", call.getStringExtra("name"));
        assertEquals("+1 555 0100", call.getStringExtra("nembre"));
    }

    @Test
    public void cancelledPickOpensNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).receiveResult(openPicker(activity).intent, Activity.RESULT_CANCELED, null);

        // A null here means the cancelled pick started no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void callScreenShowsTheContactAndCallOpensTheWaitScreen() {
        Intent intent = new Intent(app, CallActivity.class).putExtra("name", "Ann Lee").putExtra("nembre", "+1 555 0100");
        CallActivity activity = Robolectric.buildActivity(CallActivity.class, intent).setup().get();

        assertEquals("Ann Lee", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        assertEquals("+1 555 0100", ((TextView) activity.findViewById(R.id.TxtNumbr)).getText().toString());
        Launch.tap(content(activity), "Call");
        assertEquals(WaitActivity.class.getName(), nextScreen());
    }

    @Test
    public void bothWaitButtonsOpenTheLoadingScreen() {
        WaitActivity activity = Robolectric.buildActivity(WaitActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewN).getVisibility());
        Launch.tap(content(activity), "Start Call");
        assertEquals(LoadClass.class.getName(), nextScreen());
        Launch.tap(content(activity), "Call Now");
        assertEquals(LoadClass.class.getName(), nextScreen());
    }

    @Test
    public void waitScreenWithoutNetworkHidesTheNativeAd() {
        // Clearing the active network makes WaitActivity hide the native ad view, which stays
        // visible when the network is up.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WaitActivity activity = Robolectric.buildActivity(WaitActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.adViewN).getVisibility());
    }

    @Test
    public void loadingShowsRetryAfter19SecondsAndRetryCountsAgain() {
        LoadClass activity = Robolectric.buildActivity(LoadClass.class).setup().get();
        View retry = activity.findViewById(R.id.btnTry);
        ShadowLooper clock = shadowOf(Looper.getMainLooper());

        // The main looper is paused, so idleFor advances its clock and runs only the delayed work
        // due by then. 18 seconds leaves retry hidden, and one more second reaches the 19-second
        // mark.
        clock.idleFor(Duration.ofSeconds(18));
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, activity.prb.getVisibility());
        clock.idleFor(Duration.ofSeconds(1));
        assertEquals("server error try again later in 1min", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.INVISIBLE, activity.prb.getVisibility());
        assertEquals(View.INVISIBLE, activity.tvWait.getVisibility());

        // Retry restores the waiting state and restarts the same timer, so another 19 seconds
        // shows the button again.
        retry.performClick();
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, activity.prb.getVisibility());
        assertEquals(View.VISIBLE, activity.tvWait.getVisibility());
        clock.idleFor(Duration.ofSeconds(19));
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void bannersShowOnceLoadedAndInterstitialsAreRequestedAgainAfterEachClose() {
        // An empty extras bundle lets CallActivity be created with no name or number.
        Intent call = new Intent(app, CallActivity.class).putExtras(new Bundle());
        for (ActivityController<? extends Activity> screen : Arrays.asList(Robolectric.buildActivity(MainActivity.class),
                Robolectric.buildActivity(CallActivity.class, call), Robolectric.buildActivity(LoadClass.class))) {
            // Only create runs, so the banner's onAdLoaded, which AdView posts to the main looper,
            // is still queued: the banner starts hidden, and idling the looper shows it.
            Activity activity = screen.create().get();
            View banner = activity.findViewById(R.id.adView);

            assertEquals(View.GONE, banner.getVisibility());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, banner.getVisibility());
            InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitial");
            assertTrue(interstitial.isLoaded());
            // show clears the loaded flag and calls onAdClosed, so isLoaded being true again means
            // the screen's listener asked for a new ad when the ad closed.
            interstitial.show();
            assertTrue(interstitial.isLoaded());
        }
    }
}
