/*
 * Tests the splash screen against a real config server started as a child Java process on port
 * 8765, which serves a temporary copy of the package's data file. Some tests edit that copy to
 * change the server's answer and restore it in a finally block. Others kill the process to make
 * requests fail and restart it in their finally block through startServer. waitUntil pumps the
 * main looper while real time passes, so the app's network threads can answer. The server process,
 * its data folder and its log are static and shared by all tests, so each test must leave the
 * server running with the original data.
 */
package com.sysanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.beltavex.name.accessories.Act_Option;
import com.jkygames.camb620selfie.photoeditor.R;
import com.jkygames.camb620selfie.photoeditor.TestSupport;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The splash against the real config stand-in (a child process on 127.0.0.1:8765). */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Names both the data file and the app package that the server's log lines mention.
     */
    private static final String PKG = "com.jkygames.camb620selfie.photoeditor";
    /**
     * The server reads this temporary folder, so tests can rewrite the data without touching the
     * copy under stubs; each startServer call replaces it with a fresh folder and a fresh copy.
     */
    private static Path dataDir;
    private static Process server;
    /**
     * A StringBuffer because the reader thread appends to it while test methods read it; its
     * methods are synchronized.
     */
    private static final StringBuffer serverLog = new StringBuffer();

    // Started before the application is created, so its download-count post reaches the stand-in.
    @BeforeClass
    public static void startServer() throws Exception {
        dataDir = Files.createTempDirectory("configdata");
        Files.copy(Paths.get("stubs/server/data", PKG + ".json"), dataDir.resolve(PKG + ".json"));
        // Starts ConfigServer.java with the same JDK's java launcher, which runs a single source
        // file directly, passing the port and data folder. Merging stderr into stdout puts the
        // server's errors into serverLog too.
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/server/ConfigServer.java", "8765", dataDir.toString()).redirectErrorStream(true).start();
        // Released either by the ready line or, after the loop, when the stream ends because the
        // process exited. A server that dies at start therefore fails the assertion quickly
        // instead of after 60 s.
        CountDownLatch ready = new CountDownLatch(1);
        AtomicBoolean listening = new AtomicBoolean();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    serverLog.append(line).append('\n');
                    if (line.startsWith("ConfigServer listening on")) {
                        listening.set(true);
                        ready.countDown();
                    }
                }
            } catch (Exception ignored) {
            }
            // Counting down again after a ready line is harmless, since a latch at zero stays at
            // zero.
            ready.countDown();
        });
        // A daemon thread does not keep the JVM alive once the tests end.
        reader.setDaemon(true);
        reader.start();
        // The await result is ignored; listening alone decides, and the message carries the log
        // for diagnosis.
        ready.await(60, TimeUnit.SECONDS);
        assertTrue("stand-in not ready: " + serverLog, listening.get());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // waitFor blocks until the process has ended, so a later startServer does not collide with
        // a dying server still holding port 8765.
        server.destroy();
        server.waitFor();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The default wait is 15000 ms.
        waitUntil(15000, condition);
    }

    /**
     * The condition is checked before each pass, then pending main-looper work runs, then 20 ms of
     * real time passes. On timeout it returns quietly, so callers must assert afterwards.
     */
    private static void waitUntil(long ms, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !condition.getAsBoolean()
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void splashStoresSettingsAndOpensHome() throws Exception {
        // Clearing both statics first means the assertNotNull checks below prove this splash run
        // set them.
        ApplicationClass.admob = null;
        ApplicationClass.facbook = null;
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // The splash finishes only after starting its next screen, so waiting on isFinishing also
        // waits for that start.
        waitUntil(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Act_Option.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = TestSupport.app().getSharedPreferences("admobad", Context.MODE_PRIVATE);
        // The version list is stored as the JSON array's text, not as a parsed list.
        assertEquals("[\"1.0.0\"]", prefs.getString("vnames", null));
        assertEquals(1, prefs.getInt("adclickcount", 0));
        assertEquals("stub-admob-interstitial", prefs.getString("admob_ins", null));
        assertEquals("stub-startapp-app-id", prefs.getString("unityappid", null));
        assertNotNull(ApplicationClass.admob);
        assertNotNull(ApplicationClass.facbook);
        // The home screen reads the stored version list: "1.0.0" is in it, so no update prompt.
        Robolectric.buildActivity(Act_Option.class, next).setup();
        // No dialog after the home screen's setup means the stored list contained the app's
        // version.
        assertNull(ShadowDialog.getLatestDialog());

        // The application posted the download count at start and marks it done on "status":"true".
        SharedPreferences myPref = TestSupport.app().getSharedPreferences("my_pref", 0);
        // The download-count flag is written from a network callback, so this waits for it. The
        // assertion after it is what fails if the 15 s pass.
        waitUntil(() -> myPref.getInt("isadd_indownload", 0) == 1);
        assertEquals(1, myPref.getInt("isadd_indownload", 0));
        // The server logs each download-count post with the package name, which shows the request
        // really reached it.
        assertTrue(serverLog.toString().contains("download_count " + PKG + ": "));
    }

    @Test
    public void newPackageOpensInstallDialog() throws Exception {
        Path file = dataDir.resolve(PKG + ".json");
        String original = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // String.replace changes nothing if the data file lacks this exact text, and the test
        // would then time out waiting for a dialog that never shows.
        Files.write(file, original.replace("\"new_package\": \"\"", "\"new_package\": \"com.example.newer\"")
                .getBytes(StandardCharsets.UTF_8));
        try {
            Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertFalse(splash.isFinishing());
            // While the install dialog is up, the splash neither finishes nor moves on.
            assertNull(shadowOf(splash).getNextStartedActivity());
            // Not installed: its button opens the store page of the new package.
            dialog.findViewById(R.id.update).performClick();
            // Expected store URL: the app's store prefix with the new package name appended.
            assertEquals(splash.getString(R.string.playstorurl_front) + "com.example.newer",
                    shadowOf(splash).getNextStartedActivity().getDataString());
        } finally {
            Files.write(file, original.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void nonNumericCountKeepsSplashWithRetryView() throws Exception {
        Path file = dataDir.resolve(PKG + ".json");
        String original = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // An empty click count cannot be parsed as a number, so the splash shows its retry view
        // instead of moving on.
        Files.write(file, original.replace("\"adclickcount\": \"1\"", "\"adclickcount\": \"\"")
                .getBytes(StandardCharsets.UTF_8));
        try {
            Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
            View retryView = splash.findViewById(R.id.retry_view);
            waitUntil(() -> retryView.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, retryView.getVisibility());
            assertFalse(splash.isFinishing());
        } finally {
            Files.write(file, original.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void failedRequestWithNetworkUpShowsRetry() throws Exception {
        // With the process gone, requests to port 8765 are refused, while the shadow network still
        // reports a connection.
        server.destroy();
        server.waitFor();
        try {
            Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
            View retryView = splash.findViewById(R.id.retry_view);
            waitUntil(() -> retryView.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, retryView.getVisibility());
            // Advancing the looper clock by a second runs the splash's delayed check, which labels
            // the button "Retry" while the network is up.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals("Retry", ((TextView) splash.findViewById(R.id.retry_text)).getText().toString());
        } finally {
            // Restarting here keeps the server up for the tests that follow, even when an
            // assertion above failed.
            startServer();
        }
    }

    @Test
    public void noAnswerKeepsSplashWithRetryView() throws Exception {
        server.destroy();
        server.waitFor();
        try {
            ConnectivityManager cm = (ConnectivityManager) TestSupport.app()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network makes the app consider itself offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
            View retryView = splash.findViewById(R.id.retry_view);
            TextView retryText = splash.findViewById(R.id.retry_text);
            // Offline, the retry view shows straight from setup, before any request.
            assertEquals(View.VISIBLE, retryView.getVisibility());

            // Waits up to 2 s, expecting the splash not to finish, so the refused request has time
            // to fail before the checks below.
            waitUntil(2000, splash::isFinishing); // time for the refused request to fail
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertFalse(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
            // Offline, retry opens the system settings.
            splash.findViewById(R.id.retry_buttton).performClick();
            // Offline, the button opens the system settings instead of retrying.
            assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());

            // Back online, the next check offers "Retry", which restarts the splash.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // Advancing the clock lets the splash's next periodic check see the restored Wi-Fi
            // connection and relabel the button.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals("Retry", retryText.getText().toString());
            // Online, the click starts a new splash and finishes this one.
            splash.findViewById(R.id.retry_buttton).performClick();
            assertEquals(Splash_Activity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            startServer();
        }
    }
}
