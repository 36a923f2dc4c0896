/*
 * Drives the app from its launcher entry the way a person and the system would, one screen at a
 * time. start resolves the launch intent and loops: each activity is built and resumed, the one
 * before it is paused and stopped, and runScreen watches the new one until it either starts
 * another activity or stays idle. Inside runScreen, settle advances the main looper, show prints
 * and saves a screen only when its content changed, and a showing dialog's agreeing button or a
 * pending permission request is answered. The lastShown, shots and answered fields carry state
 * across every screen of the one run.
 */
package com.pelraria.busniess.welcome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Start command (README "Start"): plays the host's part only. It resolves the manifest's
 * MAIN/LAUNCHER activity, creates it as the system would, follows every activity it starts, taps
 * "Agree" on a dialog that asks for it and answers a permission prompt with "Allow" (or "Deny"
 * with -Dstart.permissions=deny), and prints and saves each screen that opens under target/start/.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private static final List<String> AGREE_WORDS = Arrays.asList("agree", "allow", "ok");
    /**
     * Relative to the working directory; start creates it before any picture is written.
     */
    private final File outDir = new File("target/start");
    /**
     * Grants unless the property is exactly "deny"; when it is not set, getProperty returns null
     * and the prompt is allowed.
     */
    private final boolean grant = !"deny".equals(System.getProperty("start.permissions"));
    /**
     * Numbers pictures in the order they are taken; show increments it before building the name,
     * so the first file starts with 01-.
     */
    private int shots;
    /**
     * Signature of the last screen printed; starting empty makes the first screen always count as
     * new.
     */
    private String lastShown = "";
    /**
     * getLastRequestedPermission keeps returning the same request object, so without remembering
     * it the prompt would be answered again every round.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** The stand-in server (stubs/stubserver) is up before the app starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void start() throws Exception {
        outDir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, in which case the loop never runs
        // and nothing is shown.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher intent: " + intent);
        ActivityController<? extends Activity> previous = null;
        while (intent != null) {
            // The intents followed here carry an explicit component, whose class name loads the
            // activity class; asSubclass throws ClassCastException if it is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the new activity through create, start and resume, so it is in front
            // before the old one is paused, in the same order as on a device.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // The previous screen is destroyed only if it called finish; otherwise it stays
            // stopped, like an activity kept on the back stack.
            if (previous != null) {
                previous.pause().stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
            }
            previous = controller;
            // A null result ends the loop: the screen went quiet without opening another activity
            // to follow.
            intent = runScreen(controller.get());
        }
    }

    /** Lets the screen run like a person watching it; returns the next activity it starts, if any. */
    private Intent runScreen(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // quiet counts rounds in a row in which nothing was tapped or answered; each round settles
        // about one second of looper time, so a screen is left after twelve idle rounds, about
        // twelve seconds. Any tap or answer resets it, and the method returns at once when an
        // explicit activity is started.
        for (int quiet = 0; quiet < 12; ) {
            settle();
            show(activity);
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // seen once.
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // an implicit intent: the system hands it to another app (the permission prompt is answered below)
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    System.out.println("  (starts outside the app: " + next + ")");
                }
            } else if (next != null) {
                // An explicit intent is followed at once, even if a dialog or permission request
                // on this screen is still pending.
                return next;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dismissed dialog stays the latest one, so the isShowing check keeps a closed
            // dialog from being tapped again.
            View agree = dialog != null && dialog.isShowing() ? findAnswer(dialog.getWindow().getDecorView()) : null;
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // A dialog button is tapped before a permission request is answered, so a dialog shown
            // over the prompt is handled first.
            if (agree != null) {
                System.out.println("  (tap \"" + textOf(agree) + "\")");
                agree.performClick();
                quiet = 0;
            } else if (request != null && request != answered) {
                answerPermissions(activity, request);
                show(activity); // what the answer opens at once (the splash)
                quiet = 0;
            } else {
                quiet++;
            }
        }
        return null;
    }

    private void answerPermissions(Activity activity, ShadowActivity.PermissionsRequest request) {
        String[] permissions = request.requestedPermissions;
        int[] results = new int[permissions.length];
        // Every permission of a request gets the same answer: two permissions with
        // -Dstart.permissions=deny give {PERMISSION_DENIED, PERMISSION_DENIED}.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granted on the shadow application before the callback, so a permission check made
            // inside onRequestPermissionsResult already sees the grant; nothing is granted on
            // deny.
            shadowOf((Application) activity.getApplicationContext()).grantPermissions(permissions);
        }
        System.out.println("  (permission prompt " + Arrays.toString(permissions) + ": " + (grant ? "Allow" : "Deny") + ")");
        answered = request;
        activity.onRequestPermissionsResult(request.requestCode, permissions, results);
    }

    private void settle() throws InterruptedException {
        // Five steps of 200 ms advance the main looper by one second and run what falls due; the
        // 20 ms real sleep between steps lets background threads make progress in real time.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    private void show(Activity activity) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        List<String> dialogTexts = new ArrayList<>();
        if (dialogView != null) {
            collectTexts(dialogView, dialogTexts);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The signature covers the activity instance, its content root's class and the visible
        // texts of screen and dialog; if none of these changed the screen is not printed or saved
        // again, even when, say, only an image changed.
        String shown = activity + "|" + (content.getChildCount() > 0 ? content.getChildAt(0).getClass() : null)
                + "|" + texts + "|" + dialogTexts;
        if (shown.equals(lastShown)) {
            return;
        }
        lastShown = shown;
        shots++;
        String name = activity.getClass().getSimpleName() + (dialogView != null ? "-" + dialog.getClass().getSimpleName() : "");
        // The third distinct screen of WelcomeActivity with a dialog showing is saved as
        // 03-WelcomeActivity-<dialog class>.png.
        File png = new File(outDir, String.format("%02d-%s.png", shots, name));
        System.out.println("== screen " + shots + ": " + activity.getClass().getName());
        if (content.getChildCount() > 0) {
            System.out.println("   content: " + content.getChildAt(0).getClass().getName());
        }
        System.out.println("   texts: " + texts);
        if (dialogView != null) {
            System.out.println("   dialog " + dialog.getClass().getName() + ": " + dialogTexts);
        }
        savePicture(activity.getWindow().getDecorView(), dialogView, png);
        System.out.println("   picture: " + png.getPath());
    }

    private void savePicture(View root, View dialogView, File png) throws Exception {
        // With the qualifiers w360dp-h640dp-xhdpi (density 2) the display is 720 × 1280 pixels,
        // and the decor view is measured and laid out to exactly that size.
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted white first so that areas the views leave transparent are not transparent in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialogView != null) {
            // The dialog's window is not part of the activity's decor view, so it is drawn
            // separately, after a translucent black layer dims the screen beneath it.
            canvas.drawColor(0x99000000);
            // AT_MOST lets the dialog keep its own size up to the screen; it is laid out at the
            // origin and centred by translating the canvas, so a 600 × 400 dialog on 720 × 1280 is
            // drawn at (60, 440).
            dialogView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
            canvas.save();
            canvas.translate((width - dialogView.getMeasuredWidth()) / 2f, (height - dialogView.getMeasuredHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped with all of its children, so hidden texts
        // never reach the signature or the tap search.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the rest trimmed, collected depth-first in child order.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The clickable view a person taps to agree: one whose text, or a child's text, is an agreeing word. */
    private static View findAnswer(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A clickable container matches through the text of its one text-bearing child, since
        // textOf collects the whole subtree; the search is depth-first and returns the first
        // match, so a clickable parent wins over a clickable child.
        if (view.isClickable() && AGREE_WORDS.contains(textOf(view).toLowerCase())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findAnswer(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String textOf(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        // Exactly one text is required: a view with none or with several yields "" and so never
        // matches an agreeing word.
        return texts.size() == 1 ? texts.get(0) : "";
    }
}
