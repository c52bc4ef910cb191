/*
 * Runs the app's launcher activity on the Robolectric host and reports what it leads to, as a
 * program rather than a test. It first checks whether the config server URL accepts a connection,
 * and if it does not, it clears the active network so the app sees itself offline. It then builds
 * the splash from the launcher intent and pumps the main looper for up to 15 s until the splash
 * starts another activity. If none starts, it reports the retry view and saves a picture of the
 * splash. Otherwise it builds the next screen from the splash's own intent, compares the stored
 * settings with the JSON data file, and saves that screen. Both paths write the same file,
 * target/screen.png, so each run replaces the last picture.
 */
package com.sysanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.jkygames.camb620selfie.photoeditor.R;
import com.jkygames.camb620selfie.photoeditor.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program on the Robolectric host (run.sh runs it with the config stand-in up):
 * launcher intent, splash, and the screen its answer opens, which it prints and saves as PNG.
 * Not a test: its name does not end in Test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** Preference key of "admobad" and where Splash_Activity reads it in the server's answer. */
    private static final String[][] SETTINGS = {
            {"status", "status"}, {"vnames", "vnames"}, {"admobenable", "admobenable"},
            {"facebookenable", "facebookenable"}, {"unityenable", "unityenable"},
            {"adclickcount", "adclickcount"}, {"invideoad_time", "invideoad_time"},
            {"admob_ins", "admob.ins"}, {"admob_banner", "admob.banner"}, {"admob_nativ", "admob.nativ"},
            {"facebook_ins", "facebook.ins"}, {"facebook_banner", "facebook.banner"},
            {"facebook_nativ", "facebook.nativ"}, {"unityappid", "unity.app"}};

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        TestSupport.reportGles2();
        // The config stand-in is this machine's whole internet: without it the host has no
        // connection, as a phone offline would.
        URL config = new URL(app.getString(R.string.config_server_url));
        // The socket only checks that something listens at the URL's host and port, and
        // try-with-resources closes it at once; any IOException, such as a refused connection,
        // counts as no server.
        try (Socket socket = new Socket(config.getHost(), config.getPort())) {
            System.out.println("Config server: " + config);
        } catch (IOException e) {
            System.out.println("Config server not running: the host reports no network");
            // With a null active network info, the app's connectivity check sees no network, so
            // the splash takes its offline path instead of waiting on a request that cannot
            // connect.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        }

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher component's class name is loaded by reflection so the program follows
        // whatever the manifest declares; asSubclass throws if that class is not an Activity.
        Class<? extends Activity> splashClass = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        System.out.println("Launcher activity: " + splashClass.getName());
        // setup() runs the activity through create, start, resume and becoming visible, so the
        // splash's startup work has been kicked off when this returns.
        Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();

        Intent next = null;
        // Each pass runs the looper's pending work, checks for a started activity, then sleeps 50
        // ms of real time so background threads doing network I/O can progress; the loop ends at
        // the first started activity or after 15000 ms.
        for (long end = System.currentTimeMillis() + 15000;
                next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(50);
        }
        if (next == null) {
            View retry = splash.findViewById(R.id.retry_view);
            System.out.println("No answer from the config server after 15 s: the splash stays ("
                    + splashClass.getName() + "), retry view "
                    + (retry.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            save(splash);
            return;
        }

        // The next activity is built with the exact intent the splash fired, so any extras it put
        // there reach the new screen as on a device.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Idling once more runs work the new screen posted during setup before its class and the
        // settings are printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen shown: " + screen.getClass().getName());
        printSettings(app);
        save(screen);
    }

    /**
     * Reads the package's data file and, for each SETTINGS row, walks the dotted path through the
     * JSON: a path like x.y reads data.get("x") as a JSONObject, then its get("y"). The stored
     * preference and the JSON value are compared as strings. JSONObject.get throws on a missing
     * key, which ends the whole run.
     */
    private static void printSettings(Context context) throws Exception {
        File file = new File("stubs/server/data/" + context.getPackageName() + ".json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()),
                StandardCharsets.UTF_8));
        SharedPreferences prefs = context.getSharedPreferences("admobad", Context.MODE_PRIVATE);
        System.out.println("Stored settings (\"admobad\") | " + file + ":");
        // Starts true, and the &= below turns it false for good after the first mismatch, so the
        // final line reports whether every row matched.
        boolean all = true;
        for (String[] setting : SETTINGS) {
            Object value = data;
            for (String key : setting[1].split("\\.")) {
                value = ((JSONObject) value).get(key);
            }
            // getAll() gives the value in whatever type it was stored, and a missing key gives
            // null, which prints as "null". An int 1 becomes "1" here and matches a JSON value of
            // 1 or "1".
            String stored = String.valueOf(prefs.getAll().get(setting[0]));
            all &= stored.equals(String.valueOf(value));
            System.out.println("  " + setting[0] + " = " + stored + " | " + value);
        }
        System.out.println("Stored settings match the data file: " + (all ? "yes" : "NO"));
    }

    /** Draws the activity's window at the display size and writes it to target/screen.png. */
    private static void save(Activity activity) throws Exception {
        // Measuring with EXACTLY at the display's pixel size and laying out from 0,0 gives the
        // decor view the full screen before drawing. Without this, a view that was never laid out
        // would draw at zero size.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels,
                Bitmap.Config.ARGB_8888);
        // The view draws itself into an ARGB_8888 bitmap through a software Canvas.
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist or the
        // FileOutputStream throws.
        File png = Paths.get("target", "screen.png").toAbsolutePath().toFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen (" + metrics.widthPixels + "x"
                + metrics.heightPixels + "): " + png);
    }
}
