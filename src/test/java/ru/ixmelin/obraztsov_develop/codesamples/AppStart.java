/*
 * Starts a local HTTP server that answers the version check with "1.0", and points the update URLs
 * for SampleLanguage.Universal at it. From SplashActivity it then follows a chain of at most six
 * activities. Each screen is created, its main looper is drained, and then it is printed and
 * drawn. The first explicit intent that a screen starts is the next screen; every other started
 * intent is only printed. The URL maps in SourceSpec are static, so they stay changed for anything
 * else run in the same process.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.billing.SampleLanguage;
import app.dbupdate.SourceSpec;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start with Robolectric as its host (run by the README's start command, kept out of the
 * normal test run): the Application comes from the manifest, the LAUNCHER activity is launched, each
 * activity of the app that it starts is followed, and every screen's title and visible texts are
 * printed and saved as target/screens/N-Name.png. The update check asks a local server, which
 * answers the shipped data's version.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back for the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Contexts match by path prefix, so the "?dl=1" query still reaches this handler. The
        // archive path has no context, so the server answers it with 404.
        server.createContext("/version.txt", exchange -> {
            byte[] body = "1.0".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        SourceSpec.versionUrls.put(SampleLanguage.Universal, local + "/version.txt?dl=1");
        SourceSpec.archiveUrls.put(SampleLanguage.Universal, local + "/update_data.zip?dl=1");
        Intent next = new Intent().setClassName("ru.ixmelin.obraztsov_develop.codesamples_golang",
                SplashActivity.class.getName());
        // The loop ends after six screens, or as soon as a screen starts no explicit activity.
        for (int screen = 1; next != null && screen <= 6; screen++) {
            // The next activity's class is loaded from the component name in the started intent.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Work posted to the main looper during setup runs now, so the title, texts and
            // started intents below are complete.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + type.getSimpleName() + (activity.isFinishing() ? " (finishing)" : "")
                    + ": title \"" + activity.getTitle() + "\"");
            print(activity.getWindow().getDecorView());
            save(activity.getWindow().getDecorView(), screen + "-" + type.getSimpleName());
            // next is cleared so that a screen that starts nothing ends the chain.
            next = null;
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                // Only the first intent with a component becomes the next screen; implicit intents
                // and later ones are printed.
                if (started.getComponent() != null && next == null) {
                    next = started;
                } else {
                    System.out.println("   starts " + started);
                }
            }
        }
        server.stop(0);
    }

    /**
     * Depth-first walk. A view that is not shown ends its branch, because isShown is false for all
     * views under a hidden parent.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View view, String name) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out view is skipped.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs creates target/screens when missing and does nothing when it already exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved target/screens/" + name + ".png");
    }
}
