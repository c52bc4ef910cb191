/*
 * Checks ApplicationClass's interstitial helpers and AdManager's banner loaders when no ad ever
 * fills. setUp resets the static click counter and rotation by reflection and wraps the StartApp
 * ad so each showAd call is recorded. The calls helper learns which network was tried by whether
 * ApplicationClass replaced its admob or facbook object, or by whether the wrapper recorded a
 * show. Every call must still open the requested screen, checked through its "call" extra. Pacing
 * and enabled networks come from the "admobad" preferences.
 */
package com.sysanor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.jkygames.camb620selfie.photoeditor.TestSupport;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Interstitial pacing and rotation, and the banner containers, with ads that never fill. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Activity activity;
    private SharedPreferences prefs;
    private final List<String> startAppShown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUpHost();
        // The counter and the rotation are process-wide statics: start each test from a new launch.
        setStatic("adclickcount", 1);
        setStatic("adpref", 0);
        ApplicationClass.startAppAd = new StartAppAd(TestSupport.app()) {
            @Override
            public boolean showAd(AdDisplayListener listener) {
                startAppShown.add("startapp");
                // The real showAd still runs; the override only records the attempt.
                return super.showAd(listener);
            }
        };
        // A plain Activity hosts the calls; its "admobad" preferences are the ones the helpers
        // read.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = activity.getSharedPreferences("admobad", Context.MODE_PRIVATE);
    }

    private static void setStatic(String name, int value) throws Exception {
        Field field = ApplicationClass.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(null, value);
    }

    /** Makes calls 1..n and returns which network each tried ("-" for none); each must navigate. */
    private List<String> calls(int n, BiConsumer<Context, Intent> show) {
        List<String> seen = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // The current objects are kept so a reload can be spotted afterwards by identity.
            Object admob = ApplicationClass.admob, facebook = ApplicationClass.facbook;
            startAppShown.clear();
            show.accept(activity, new Intent(activity, Splash_Activity.class).putExtra("call", i));
            shadowOf(Looper.getMainLooper()).idle();
            // An ad that does not fill is reloaded, and the screen opens anyway.
            seen.add(ApplicationClass.facbook != facebook ? "facebook" : ApplicationClass.admob != admob
                    ? "admob" : startAppShown.isEmpty() ? "-" : "startapp");
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own call opened.
            assertEquals(i, shadowOf(activity).getNextStartedActivity().getIntExtra("call", 0));
        }
        return seen;
    }

    @Test
    public void showadTriesAnAdEveryNthCallRotatingNetworks() {
        prefs.edit().putInt("adclickcount", 3).apply();
        // With "adclickcount" 3, only calls 3, 6 and 9 try an ad, going facebook, admob, startapp;
        // the rest show nothing.
        assertEquals(Arrays.asList("-", "-", "facebook", "-", "-", "admob", "-", "-", "startapp"),
                calls(9, ApplicationClass::showad));
    }

    @Test
    public void showadFoursfullyTriesEveryCallOnTheEnabledNetworksOnly() {
        prefs.edit().putString("facebookenable", "0").apply();
        // With "facebookenable" set to "0", every call tries an ad, alternating admob and
        // startapp.
        assertEquals(Arrays.asList("admob", "startapp", "admob"), calls(3, ApplicationClass::showad_foursfully));
    }

    @Test
    public void adManagerLeavesContainersHidden() {
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        AdManager adManager = new AdManager(activity);
        // Three calls of each kind go round AdMob, Facebook and StartApp.
        for (int i = 0; i < 3; i++) {
            adManager.loadNativeBanner(container);
            adManager.loadnative(container);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, container.getVisibility());
            assertEquals(0, container.getChildCount());
        }
        // Six loads over the three networks leave "which_ad" at 1.
        assertEquals(1, prefs.getInt("which_ad", 0));
    }

    @Test
    public void adManagerAlternatesFacebookAndStartAppWithAdMobOff() {
        // AdMob is switched off and the rotation starts at 1.
        prefs.edit().putString("admobenable", "0").putInt("which_ad", 1).apply();
        FrameLayout container = new FrameLayout(activity);
        AdManager adManager = new AdManager(activity);
        List<Integer> next = new ArrayList<>(); // 2 after a StartApp load, 3 after a Facebook one
        for (int i = 0; i < 2; i++) {
            adManager.loadNativeBanner(container);
            next.add(prefs.getInt("which_ad", 0));
        }
        for (int i = 0; i < 2; i++) {
            adManager.loadnative(container);
            next.add(prefs.getInt("which_ad", 0));
        }
        // The two banner loads and the two native loads each go to the two remaining networks in
        // turn, so "which_ad" alternates between 2 and 3.
        assertEquals(Arrays.asList(2, 3, 2, 3), next);
    }
}
