/*
 * Follows the chain of activity starts from the launcher. Each started intent is turned into its
 * activity class, built and set up with that intent, and given time for network answers. The next
 * intent the app queued is then taken, until none is left. The last activity built is reported by
 * walking its visible text views and by drawing its decor view into a PNG file.
 */
package com.obrodor.tob;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrodor.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, {@code mvn -B test -Dtest=AppStart} (the normal test run skips this
 * class, whose name is no test's). It starts the stand-in server and the app as Android would:
 * AppToB from the manifest, then the launcher Activity, then each Activity that the one shown
 * starts. It prints the visible texts of the screen that ends up shown and draws it into
 * target/start-screen.png. Native graphics, so that the drawing has pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Starts the shared server before any activity sends a request.
        StubServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent starts the chain.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        while (next != null) {
            // The component's class name is loaded by reflection, and asSubclass fails at once if
            // it is not an Activity.
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            idle(1500);
            // Each call takes the next queued start, so an activity that starts nothing ends the
            // loop.
            next = shadowOf(app).getNextStartedActivity();
        }
        View screen = shown.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("Shown: " + shown.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // ARGB_8888 keeps full colour and alpha; the bitmap takes the size of the laid-out decor
        // view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Runs the main looper for a while, so that the server's answers arrive and show. */
    private static void idle(long millis) throws InterruptedException {
        // 1500 ms gives 150 rounds, each running pending tasks and then sleeping 10 ms so
        // background threads can post their results.
        for (long waited = 0; waited < millis; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The texts of the shown TextViews, in layout order; an empty field shows its hint in brackets. */
    private static void collectTexts(View view, List<String> texts) {
        // A view that is hidden, or has a hidden ancestor, stops the walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (view instanceof EditText && textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, with children in index order.
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
