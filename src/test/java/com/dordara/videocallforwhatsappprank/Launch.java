/*
 * Runs the whole app as a scripted session in one Robolectric test. run applies the leading net
 * steps, starts the launcher activity, then takes each remaining step and calls settle after each
 * one. settle turns each intent the app started into either a live activity controller added to
 * shown or a printed outside line, and removes finished controllers. The last entry of shown is
 * the screen that tap and key act on. Taps find views by id name or shown text, and if a screen is
 * left, it is drawn into target/screen.png.
 */
package com.dordara.videocallforwhatsappprank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.CatalogServer;
import stubs.ContactsProvider;

/**
 * The start: runs the app in Robolectric, which plays the phone. It serves the catalog stand-in,
 * launches the app's launcher activity, takes the steps of -Dsteps (separated by ';'), and after
 * the launch and each step prints what the screen shows (see the README). Surefire runs it only
 * when asked for with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    /**
     * Saved before any step, so that net:on can restore the original network after net:off has
     * cleared it.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();
    /**
     * Controllers of the activities still alive, in launch order; top reads the last one.
     */
    private final List<ActivityController<? extends Activity>> shown = new ArrayList<>();
    private ContactsProvider contacts;
    /**
     * The pick intent and the activity that was on top when it was started, kept so that a later
     * pick step can answer it.
     */
    private Activity pickerCaller;
    private Intent picker;
    /**
     * Count of toasts already printed; settle prints only the ones shown since.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        CatalogServer.start();
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Steps come from -Dsteps, separated by ';'. Empty pieces are dropped, including the
        // single empty piece that split gives for an unset property; for example,
        // "tap:Start;;wait:5" gives two steps.
        List<String> steps = new ArrayList<>(Arrays.asList(System.getProperty("steps", "").split(";")));
        steps.removeIf(String::isEmpty);
        // Leading net steps run before launch so that the app starts under that network state; a
        // net step placed after any other step runs later, like any step.
        while (!steps.isEmpty() && steps.get(0).startsWith("net:")) {
            take(steps.remove(0));
        }
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        // The loop stops once the app has no live screen, and the remaining steps are not taken.
        for (int i = 0; i < steps.size() && !shown.isEmpty(); i++) {
            System.out.println("> " + steps.get(i));
            take(steps.get(i));
            settle();
        }
        if (shown.isEmpty()) {
            return;
        }
        // The decor view is drawn at its laid-out size; native graphics mode, set on the class,
        // makes the canvas hold real pixels.
        View screen = top().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void take(String step) {
        // The step is split only at its first colon, so the argument may hold colons of its own,
        // as pick's Name:Number does.
        String[] parts = step.split(":", 2);
        switch (parts[0]) {
            case "tap":
                tap(top().getWindow().getDecorView(), parts[1]);
                break;
            case "key":
                // Key names map to KEYCODE_ constants; for example, key:back gives KEYCODE_BACK.
                // The down and up events together make one press.
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + parts[1].toUpperCase());
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(parts[1])));
                break;
            case "pick":
                String[] contact = parts[1].split(":", 2);
                // pick:cancel answers the stored picker with a cancelled result. pick:Name:Number
                // adds that contact and answers with the URI of its row.
                if (contact[0].equals("cancel")) {
                    shadowOf(pickerCaller).receiveResult(picker, Activity.RESULT_CANCELED, null);
                } else {
                    Intent row = new Intent().setData(contacts.add(contact[0], contact[1]));
                    shadowOf(pickerCaller).receiveResult(picker, Activity.RESULT_OK, row);
                }
                break;
            case "net":
                shadowOf(connectivity).setActiveNetworkInfo(parts[1].equals("on") ? network : null);
                break;
            default:
                throw new AssertionError("unknown step " + step);
        }
    }

    /**
     * Taps the shown view under root whose id name or text is name: the tap goes to the innermost
     * clickable view that holds it, as a finger's would.
     */
    static void tap(View root, String name) {
        View view = find(root, name);
        if (view == null) {
            throw new AssertionError("nothing shown is named " + name);
        }
        // Climbs from the matched view through its parents to the first clickable one, which
        // receives the click.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown view whose id name or text is name, or null. */
    private static View find(View view, String name) {
        // Hidden views and everything under them are skipped, so only what is on screen can match.
        // The search is depth-first and returns the first match in child order.
        if (!view.isShown()) {
            return null;
        }
        if (name.equals(idName(view))
                || view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Lets background work end and its results reach the screen, starts the activities that the
     * app started, drops the finished ones, then prints the screen.
     */
    private void settle() throws Exception {
        boolean changed = true;
        // Passes repeat until one starts no activity and finishes none, because a new screen may
        // itself start or finish others.
        while (changed) {
            // Each pass does 40 rounds of a 25 ms real sleep and 10 ms of looper time. That gives
            // background threads about one real second to finish while the main looper's clock
            // moves 400 ms.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            changed = false;
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
                // Intents for this app's own components are built and set up as screens. Any other
                // intent, such as a view or pick intent, is only printed.
                if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    shown.add(Robolectric.buildActivity(screen, intent).setup());
                } else {
                    System.out.printf("outside: %s %s %s flags=0x%x%s%n", intent.getAction(), intent.getData(),
                            intent.getType(), intent.getFlags(), intent.getCategories() == null ? "" : " " + intent.getCategories());
                    if (Intent.ACTION_PICK.equals(intent.getAction())) {
                        pickerCaller = top();
                        picker = intent;
                    }
                }
            }
            // The loop iterates over a copy because finished controllers are removed from shown
            // during it; each one is taken through pause, stop and destroy.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(shown)) {
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                    shown.remove(controller);
                    changed = true;
                }
            }
        }
        if (shown.isEmpty()) {
            System.out.println("screen: none, the app has closed");
        } else {
            System.out.println("screen: " + top().getClass().getSimpleName());
            print(top().getWindow().getDecorView());
        }
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private Activity top() {
        return shown.get(shown.size() - 1).get();
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "-";
        }
    }

    /** One line per shown text, image, list and other view of the app's, with its id name. */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        // App resource ids have 0x7f as their top byte (for example, 0x7f0a0012 >>> 24 is 0x7f),
        // so own marks the app's views. Views not of the app's own are printed only when they are
        // TextViews.
        boolean own = view.getId() >>> 24 == 0x7f;
        if (view instanceof TextView) {
            System.out.println("  " + idName(view) + ": " + ((TextView) view).getText());
        } else if (own && view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap image = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            // An image is reported by the RGB of its centre pixel with alpha masked off; for
            // example, opaque red prints #FF0000.
            System.out.printf("  %s: image #%06X%n", idName(view), 0xFFFFFF & image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        } else if (own && view instanceof AdapterView) {
            System.out.println("  " + idName(view) + ": " + ((AdapterView<?>) view).getCount() + " items");
        } else if (own && !(view instanceof ViewGroup)) {
            System.out.println("  " + idName(view) + ": " + view.getClass().getSimpleName());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
