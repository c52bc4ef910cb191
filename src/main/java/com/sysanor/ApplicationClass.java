/*
 * Starts the AdMob, Facebook Audience Network and OneSignal SDKs at launch, resets the ad
 * preferences once per install, and reports a download count to a server until the server confirms
 * it. Screens navigate through the static showad or showad_foursfully methods. These read enable
 * flags from the "admobad" preferences, use the shared adpref index to rotate between Facebook,
 * AdMob and StartApp interstitials, and hand the target Intent to one of the show methods. Each
 * show method starts that Intent either right away or from an ad callback once the ad closes or
 * fails to appear. The static ad objects admob, facbook and startAppAd must be loaded before they
 * are shown. admob and facbook are reloaded after each close or miss.
 */
package com.sysanor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ankushgrover.hourglass.Hourglass;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jkygames.camb620selfie.photoeditor.R;
import com.onesignal.OneSignal;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationClass extends MultiDexApplication {

    /**
     * Set in onCreate before any other step. getInstance and intialized_startapp read it, so both
     * depend on onCreate having run.
     */
    private static ApplicationClass mInstance;
    /**
     * Target that the dismissal listener built in loadad launches. showfacbook overwrites it just
     * before showing, so only the latest target is kept.
     */
    public static Intent adIntent;


    /**
     * Created by loadStartApp. showStartApp uses it directly, so intialized_startapp or
     * loadStartApp must run first.
     */
    public static StartAppAd startAppAd;
    /**
     * shoadmob calls isLoaded on this without a check, so it must already hold an ad from
     * loadadadmob. It is replaced with a freshly loading ad after each close or miss.
     */
    public static InterstitialAd admob;
    /**
     * Same rule as admob, paired with loadad and showfacbook.
     */
    public static com.facebook.ads.InterstitialAd facbook;


    public static boolean ad_toggale = false;
    public static boolean ad_toggale1 = false;



    public static String admob_video = "";
    public static String admob_ins = "";
    public static String admob_nativ = "";
    public static String admob_banner = "";
    public static String appnext_app = "";


    private RequestQueue mRequestQueue;

    /**
     * Cleared once, on the first launch where clear_or_not is still 0.
     */
    public static SharedPreferences ad_prefs;


    public static int load_intr_ad = 2;
    public static int show_intr_ad = 5;

    /**
     * Counts showad calls since the last ad, starting at 1. When it reaches adInterval an ad is
     * chosen and it goes back to 1.
     */
    private static int adclickcount = 1;
    /**
     * Reloaded from "adclickcount" in "admobad" on every showad call, with a default of 1, which
     * means an ad on every call.
     */
    private static int adInterval = 1;
    /**
     * Rotation index shared by showad and showad_foursfully. With all three networks enabled, 0
     * picks Facebook, 1 picks AdMob and 2 picks StartApp. The two-network branches treat 0 as the
     * first network and any other value as the second, then reset it to 0.
     */
    private static int adpref = 0;

    /**
     * Holds the isadd_indownload flag that plus_one sets once the server confirms the count.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Holds the clear_or_not flag that makes the ad_prefs wipe happen only once.
     */
    public static SharedPreferences clear_pref;



    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before plus_one, which queues its request through getInstance().
        mInstance = this;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(this);


        clear_pref = getSharedPreferences("clear_pref1", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = clear_pref.edit();

        ad_prefs = getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor adPrefsEditor = ad_prefs.edit();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        sharedPreferences = getSharedPreferences("my_pref", Context.MODE_PRIVATE);
        // The flag stays 0 until a confirmed response, so the report is retried on every launch
        // until one succeeds.
        if (sharedPreferences.getInt("isadd_indownload", 0) == 0) {
            plus_one();
        }


        // commit writes synchronously, so ad_prefs is already empty when the flag is stored. The
        // wipe is not repeated on later launches.
        if(clear_pref.getInt("clear_or_not",0) == 0){
            adPrefsEditor.clear();
            adPrefsEditor.commit();

            editor.putInt("clear_or_not",1);
            editor.commit();
        }

        // OneSignal Initialization
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications. The device stays subscribed even when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(false)
                .init();
    }


    /**
     * The StartApp app id comes from "unityappid" in "admobad" and defaults to empty. The call
     * also loads startAppAd, so showStartApp has an ad object afterwards.
     */
    public static void intialized_startapp(Context context) {
        SharedPreferences settings = context.getSharedPreferences("admobad", Context.MODE_PRIVATE); // 0 - for private mod
        StartAppSDK.init(mInstance, settings.getString("unityappid", ""), false);
        StartAppAd.disableSplash();
        loadStartApp(context);
    }

    /**
     * Missing enable flags default to "1" and count as enabled; any other value disables that
     * network. The branches are tried in a fixed order: all three networks, then the AdMob and
     * StartApp pair, Facebook and StartApp, AdMob and Facebook, then each network alone, and
     * finally none. With adInterval 3, the first call navigates and raises the counter to 2, the
     * second raises it to 3, and the third resets it to 1 and shows an ad. Ads therefore appear on
     * every third call.
     */
    public static void showad(Context context, Intent intent) {
        SharedPreferences settings = context.getSharedPreferences("admobad", Context.MODE_PRIVATE); // 0 - for private mod
        adInterval = settings.getInt("adclickcount", 1);
        // All three enabled: adpref cycles 0→1→2→0, so successive ads go Facebook, AdMob,
        // StartApp, Facebook, and so on.
        if (settings.getString("admobenable", "1").equalsIgnoreCase("1") && settings.getString("unityenable", "1").equalsIgnoreCase("1") && settings.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            // The counter is reset once it reaches the interval, so an interval lowered below it,
            // or stored as zero or less, does not stop the ads.
            if (adclickcount >= adInterval) {
                adclickcount = 1;
                if (adpref == 0) {
                    adpref = 1;
                    showfacbook(context, intent);
                } else if (adpref == 1) {
                    adpref = 2;
                    shoadmob(context, intent);
                } else {
                    adpref = 0;
                    showStartApp(context, intent);
                }
            } else {
                adclickcount++;
                try {
                    context.startActivity(intent);
                    Animatoo.animateSlideLeft(context);
                } catch (Exception e) {

                }
            }
        } else if (settings.getString("admobenable", "1").equalsIgnoreCase("1") && settings.getString("unityenable", "1").equalsIgnoreCase("1")) {
            // The "unityenable" flag gates the StartApp path. If adpref is left at 2 by the
            // three-network branch, it falls to the else, shows StartApp and resets to 0.
            if (adclickcount >= adInterval) {
                adclickcount = 1;
                if (adpref == 0) {
                    adpref = 1;
                    shoadmob(context, intent);
                } else {
                    adpref = 0;
                    showStartApp(context, intent);
                }
            } else {
                adclickcount++;
                try {
                    context.startActivity(intent);
                    Animatoo.animateSlideLeft(context);
                } catch (Exception e) {

                }
            }

        } else if (settings.getString("unityenable", "1").equalsIgnoreCase("1") && settings.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            // Facebook and StartApp alternate here. adpref 0 gives Facebook and any other value
            // gives StartApp.
            if (adclickcount >= adInterval) {
                adclickcount = 1;
                if (adpref == 0) {
                    adpref = 1;
                    showfacbook(context, intent);
                } else {
                    adpref = 0;
                    showStartApp(context, intent);
                }
            } else {
                adclickcount++;
                try {
                    context.startActivity(intent);
                    Animatoo.animateSlideLeft(context);
                } catch (Exception e) {

                }
            }
        } else if (settings.getString("admobenable", "1").equalsIgnoreCase("1") && settings.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            // Facebook and AdMob alternate here, with Facebook when adpref is 0.
            if (adclickcount >= adInterval) {
                adclickcount = 1;
                if (adpref == 0) {
                    adpref = 1;
                    showfacbook(context, intent);
                } else {
                    adpref = 0;
                    shoadmob(context, intent);
                }
            } else {
                adclickcount++;
                try {
                    context.startActivity(intent);
                    Animatoo.animateSlideLeft(context);
                } catch (Exception e) {

                }
            }
        } else if (settings.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            // With only one network enabled adpref is not touched, so the rotation resumes where
            // it left off if more networks are enabled later.
            if (adclickcount >= adInterval) {
                adclickcount = 1;
                showfacbook(context, intent);
            } else {
                adclickcount++;
                try {
                    context.startActivity(intent);
                    Animatoo.animateSlideLeft(context);
                } catch (Exception e) {

                }
            }

        } else if (settings.getString("admobenable", "1").equalsIgnoreCase("1")) {
            if (adclickcount >= adInterval) {
                adclickcount = 1;
                shoadmob(context, intent);
            } else {
                adclickcount++;
                try {
                    context.startActivity(intent);
                    Animatoo.animateSlideLeft(context);
                } catch (Exception e) {

                }
            }

        } else if (settings.getString("unityenable", "1").equalsIgnoreCase("1")) {
            if (adclickcount >= adInterval) {
                adclickcount = 1;
                showStartApp(context, intent);
            } else {
                adclickcount++;
                try {
                    context.startActivity(intent);
                    Animatoo.animateSlideLeft(context);
                } catch (Exception e) {

                }
            }

        } else {
            // With no network enabled, navigation is direct and the counter is left unchanged.
            try {
                context.startActivity(intent);
                Animatoo.animateSlideLeft(context);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Same branch order and adpref rotation as showad, but with no click counter. An ad is
     * attempted on every call, and adclickcount and adInterval are not changed.
     */
    public static void showad_foursfully(Context context, Intent intent) {
        SharedPreferences settings = context.getSharedPreferences("admobad", Context.MODE_PRIVATE); // 0 - for private mod
        if (settings.getString("admobenable", "1").equalsIgnoreCase("1") && settings.getString("unityenable", "1").equalsIgnoreCase("1") && settings.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            if (adpref == 0) {
                adpref = 1;
                showfacbook(context, intent);
            } else if (adpref == 1) {
                adpref = 2;
                shoadmob(context, intent);
            } else {
                adpref = 0;
                showStartApp(context, intent);
            }
        } else if (settings.getString("admobenable", "1").equalsIgnoreCase("1") && settings.getString("unityenable", "1").equalsIgnoreCase("1")) {
            if (adpref == 0) {
                adpref = 1;
                shoadmob(context, intent);
            } else {
                adpref = 0;
                showStartApp(context, intent);
            }
        } else if (settings.getString("unityenable", "1").equalsIgnoreCase("1") && settings.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            if (adpref == 0) {
                adpref = 1;
                showfacbook(context, intent);
            } else {
                adpref = 0;
                showStartApp(context, intent);
            }
        } else if (settings.getString("admobenable", "1").equalsIgnoreCase("1") && settings.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            if (adpref == 0) {
                adpref = 1;
                showfacbook(context, intent);
            } else {
                adpref = 0;
                shoadmob(context, intent);
            }
        } else if (settings.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            // The single-network branches leave adpref unchanged, as in showad.
            showfacbook(context, intent);
        } else if (settings.getString("admobenable", "1").equalsIgnoreCase("1")) {
            shoadmob(context, intent);
        } else if (settings.getString("unityenable", "1").equalsIgnoreCase("1")) {
            showStartApp(context, intent);
        } else {
            try {
                context.startActivity(intent);
                Animatoo.animateSlideLeft(context);
            } catch (Exception e) {

            }
        }
    }

    /**
     * If no ad is ready, a new load starts and navigation goes ahead without an ad. Otherwise the
     * ad is shown and the Intent is started from onAdClosed. Any exception from startActivity is
     * swallowed.
     */
    public static void shoadmob(final Context context, final Intent intent) {

        if (admob.isLoaded()) {
            // The three-second countdown dialog appears only when intent is null. A caller passing
            // a real Intent gets the ad immediately.
            if (intent == null) {
                final Dialog dialog;
                dialog = new Dialog(context);
                View view = LayoutInflater.from(context).inflate(R.layout.adloadinground, null);
                dialog.setContentView(view);
                dialog.setCancelable(false);
                dialog.show();
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                final CircularProgressIndicator circular_progress = view.findViewById(R.id.circular_progress);
                circular_progress.setProgress(0, 100);

                // Fires every 100 ms for 3000 ms. The dialog cannot be cancelled, so the user
                // waits out the full countdown.
                new Hourglass(3000, 100) {
                    @Override
                    public void onTimerTick(long timeRemaining) {
                        // Long division before widening: 3000/10/3 = 100, 1500 gives 50 and 100
                        // gives 3, so the ring drains from 100 toward 0.
                        final double progress = timeRemaining / 10 / 3;
                        circular_progress.setProgress(progress, 100);
                    }

                    @Override
                    public void onTimerFinish() {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                        // The dialog is dismissed before the ad appears. The listener then reloads
                        // the ad and navigates when the ad closes.
                        admob.show();
                        admob.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // Reloading right away gives the next shoadmob call a chance to
                                // find a loaded ad.
                                admob = loadadadmob(context);
                                try {
                                    context.startActivity(intent);
                                    Animatoo.animateSlideLeft(context);
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                }.startTimer();
            } else {
                admob.show();
                admob.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        admob = loadadadmob(context);
                        try {
                            context.startActivity(intent);
                            Animatoo.animateSlideLeft(context);

                        } catch (Exception e) {


                        }
                    }
                });
            }
        } else {
            // Replaces the unready ad with a new load, so a failed load is retried on the next
            // attempt rather than reused.
            admob = loadadadmob(context);
            try {
                context.startActivity(intent);
                Animatoo.animateSlideLeft(context);
            } catch (Exception e) {

            }
        }
    }

    /**
     * A loaded ad is always preceded by a 1.5-second countdown dialog. Navigation after the ad is
     * left to the listener attached in loadad, not to this method.
     */
    public static void showfacbook(final Context context, final Intent intent) {
        if (facbook.isAdLoaded()) {
            final Dialog dialog;
            dialog = new Dialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.adloadinground, null);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            final CircularProgressIndicator circular_progress = view.findViewById(R.id.circular_progress);
            circular_progress.setProgress(0, 100);

            new Hourglass(1500, 50) {
                @Override
                public void onTimerTick(long timeRemaining) {
                    // 1500/15 = 100, 750/15 = 50 and 50/15 = 3 in integer division, so the ring
                    // runs down from 100.
                    final double progress = timeRemaining / 15;
                    circular_progress.setProgress(progress, 100);
                }

                @Override
                public void onTimerFinish() {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                    // Must be set before show(), because the dismissal listener reads the static
                    // adIntent rather than this parameter.
                    adIntent = intent;
                    facbook.show();
                }
            }.startTimer();
        } else {
            // Starts a fresh load and navigates without an ad.
            facbook = loadad(context);
            try {
                context.startActivity(intent);
                Animatoo.animateSlideLeft(context);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Both adHidden and adNotDisplayed start the Intent, so navigation happens whether or not
     * StartApp shows anything. adDisplayed and adClicked do nothing.
     */
    public static void showStartApp(final Context context, final Intent intent) {
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                try {
                    context.startActivity(intent);
                    Animatoo.animateSlideLeft(context);
                } catch (Exception e) {

                }
            }

            @Override
            public void adDisplayed(Ad ad) {

            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {
                try {
                    context.startActivity(intent);
                    Animatoo.animateSlideLeft(context);
                } catch (Exception e) {

                }
            }
        });
    }

    public static void loadStartApp(Context context) {
        // Replaces any earlier instance. AUTOMATIC lets StartApp pick the ad format.
        startAppAd = new StartAppAd(context);
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
    }

    /**
     * Returns at once while the ad loads in the background, so isLoaded stays false until loading
     * finishes. The unit id comes from "admob_ins" in "admobad" and defaults to empty. Callers
     * store the result in admob.
     */
    public static InterstitialAd loadadadmob(final Context context) {
        SharedPreferences settings = context.getSharedPreferences("admobad", Context.MODE_PRIVATE); // 0 - for private mod
        InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(settings.getString("admob_ins", ""));
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });

        return interstitial;
    }

    public static com.facebook.ads.InterstitialAd loadad(final Context context) {
        SharedPreferences settings = context.getSharedPreferences("admobad", Context.MODE_PRIVATE); // 0 - for private mod
        // The placement id comes from "facebook_ins" in "admobad" and defaults to empty.
        com.facebook.ads.InterstitialAd interstitial = new com.facebook.ads.InterstitialAd(context, settings.getString("facebook_ins", ""));
        interstitial.loadAd(
                interstitial.buildLoadAdConfig().withAdListener(
                        new AbstractAdListener() {
                            @Override
                            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                                super.onError(ad, adError);
                                // Load errors are only logged under "checkforad". facbook keeps
                                // the failed ad, and showfacbook reloads it on its next miss.
                                Log.e("checkforad", "onError: " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                super.onAdLoaded(ad);
                                Log.e("checkforad", "onAdLoaded: ");
                            }

                            @Override
                            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                                super.onInterstitialDismissed(ad);
                                // The replacement ad is loaded with this same listener, so every
                                // later dismissal also reloads and navigates.
                                facbook = loadad(context);
                                try {
                                    // Launches whatever showfacbook last stored, not an Intent
                                    // captured when this ad was loaded.
                                    context.startActivity(adIntent);
                                    Animatoo.animateSlideLeft(context);
                                } catch (Exception e) {

                                }
                            }
                        }
                ).build());


        return interstitial;
    }


    /**
     * POSTs the app's package name to the URL in download_count_url. isadd_indownload is set to 1
     * only when the JSON reply has "status" equal to "true", ignoring case.
     */
    void plus_one() {
        final String url = getResources().getString(R.string.download_count_url);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST
                , url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "status" key or an unparsable body throws JSONException. This is
                    // caught below, leaving the flag at 0 the same as a false status.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("isadd_indownload", 1);
                        editor.commit();
                    }
                } catch (JSONException e) {
                }
            }


        }, new Response.ErrorListener() {
            // Network failures are ignored, which leaves the flag at 0 so the next launch retries.
            @Override
            public void onErrorResponse(VolleyError error) {

            }


        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as a form body, because Volley encodes getParams for POST requests.
                Map<String, String> params = new HashMap<String, String>();
                params.put("package_name", getPackageName());
                return params;
            }
        };

        getInstance().addToRequestQueue(stringRequest);


    }

    public static synchronized ApplicationClass getInstance() {
        // Returns null until onCreate has run.
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so they can all be cancelled together by that tag.
        req.setTag(VolleyLog.TAG);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // The queue is created lazily on first use, with the application context so it outlives
        // any activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public Context getContext() {
        // The application object itself serves as the Context.
        return this;
    }
}
