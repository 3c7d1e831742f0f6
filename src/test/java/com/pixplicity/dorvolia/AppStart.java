/*
 * Renders the app's launch screen off-device. show builds MainActivity, pumps the main looper and
 * redraws for about a second, then dumps the visible texts depth first through printTexts. It also
 * saves one composite bitmap of the window and of any dialog that is showing. start brackets show
 * with the helpers the screens query: it registers the advertising-id provider, starts the IP
 * server on the app's lookup URL, and stops the server even when show fails.
 */
package com.pixplicity.dorvolia;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.dorvolia.host.AdProviderHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.resources2.R;
import iplookup.PublicIpServer;

/**
 * The start command (README): launches MainActivity as the launcher does, optionally with the
 * shortcut extra frag_id (-Dfrag_id=N), lets a second pass, prints the texts on screen and in an
 * open dialog and writes target/screenshots/start.png. Not part of the test run. The advertising-id provider and the
 * public-IP server stand-ins run meanwhile, so the sections that ask them show their answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Registered before the activity exists, so sections that ask for the advertising id find
        // a provider as soon as they start.
        AdProviderHost.register(RuntimeEnvironment.getApplication());
        // The server listens at the URL the app reads from its own resources, so the app's
        // public-IP lookup reaches it.
        PublicIpServer ipServer = PublicIpServer.start(
                RuntimeEnvironment.getApplication().getString(R.string.ip_lookup_url));
        try {
            show();
        } finally {
            // Stopped in finally so that a failing screen does not leave the server running.
            ipServer.stop();
        }
    }

    private void show() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // An absent or empty property adds no extra; a non-numeric value makes parseInt throw
        // NumberFormatException and ends the run.
        String fragId = System.getProperty("frag_id");
        if (fragId != null && !fragId.isEmpty()) {
            intent.putExtra("frag_id", Integer.parseInt(fragId));
        }
        // setup drives the activity through create, start and resume and makes it visible, so the
        // window is laid out before the loop below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // A second passes, so that the sections' background lookups (advertising id, public IP)
        // come back and animations end; the host draws no frames itself, and the drawer's and
        // pager's scrolls move on draws.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 50 ms looper time plus 50 ms real sleep come to about one second;
            // the real sleep gives background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // Each frame is drawn into a throwaway bitmap only for the draw's side effects. The
            // root must have a nonzero size or createBitmap throws; at w360dp-h640dp-xhdpi it is
            // about 720 by 1280 px.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                    Bitmap.Config.ARGB_8888)));
        }
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // This is the most recently created dialog, which may already be dismissed, hence the
        // isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog");
            printTexts(dialog.getWindow().getDecorView());
        }

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Black at alpha 0x80 over the screen darkens it by about half before the dialog is
            // drawn on top.
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            // Centres the dialog: for example, a 720 px screen with a 600 px dialog gives an x
            // offset of 60. save and restore keep the shift from outlasting the dialog.
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f,
                    (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/screenshots/start.png");
        // The path is relative to the working directory; mkdirs' result is ignored, so a failure
        // shows up as the FileOutputStream exception.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== Screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE ends the recursion, so nothing inside a hidden parent is
        // printed, even if the child itself is visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped so that blank labels leave no empty lines.
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        // Not an else-if: a view that is both gets its own text printed before its children, which
        // gives top-down, depth-first order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
