/*
 * Shows a startup screen that downloads the app's remote configuration before moving on. onCreate
 * makes the window fullscreen and keeps the screen on, shows the retry view at once when offline,
 * starts a connectivity poll that runs every second, and calls geturls to queue the config request
 * on the shared Volley queue. A good response is saved key by key into the "admobad" preferences
 * and may start ad loading in ApplicationClass. It then opens Act_Option, or shows a dialog for
 * the package named in "new_package" if that is non-empty. On any failure the activity stays open
 * with the retry view, and onDestroy stops the poll.
 */
package com.sysanor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.beltavex.name.accessories.Act_Option;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jkygames.camb620selfie.photoeditor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Activity extends AppCompatActivity {

    public static String response;
    private String date;

    private Handler refreshHandler;
    private Runnable runnable;
    /**
     * Written by the poll on every tick and read by the retry button to choose between restarting
     * this activity and opening settings; it stays false (its default) until a tick sees a
     * network.
     */
    boolean is_retry;
    TextView retry_text;
    CardView retry_buttton;
    LinearLayout retry_view;
    private ImageView image_nointernet;
    String value = "";

    ArrayList<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the splash waits on the network.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_acticity);
        retry_view = findViewById(R.id.retry_view);
        retry_buttton = findViewById(R.id.retry_buttton);



        image_nointernet = findViewById(R.id.image_nointernet);
        retry_text = findViewById(R.id.retry_text);
        Glide.with(this).load("file:///android_asset/no_internet.gif")
                .into(image_nointernet);
        // Shows the retry view at once instead of waiting up to a second for the first poll tick;
        // geturls below still runs either way.
        if (!isNetworkAvailable()) {
            is_retry = false;
            retry_view.setVisibility(View.VISIBLE);
        }
        refreshHandler = new Handler();

        // Re-checks connectivity every second and updates the retry view
        runnable = new Runnable() {
            @Override
            public void run() {
                // A connected tick only relabels the button and arms a restart; it never hides the
                // retry view, so once shown the view stays visible.
                if (isNetworkAvailable()) {
                    is_retry = true;
                    retry_text.setText("Retry");

                } else {
                    retry_view.setVisibility(View.VISIBLE);
                    is_retry = false;
                    retry_text.setText("Please Connect To Internet");

                }

                // Posting itself again keeps the check running every 1000 ms until onDestroy
                // removes it.
                refreshHandler.postDelayed(this, 1000);
            }
        };
        refreshHandler.postDelayed(runnable, 1000);

        retry_buttton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_retry) {
                    // A fresh Splash_Activity runs onCreate and geturls again; finishing this one
                    // triggers its onDestroy, which stops this instance's poll.
                    startActivity(new Intent(Splash_Activity.this, Splash_Activity.class));
                    finish();
                } else {
                    // Opens the system settings screen; when the user comes back, the next poll
                    // tick that finds a network arms the restart path.
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);

                }
            }
        });
        geturls();


    }


    private void geturls() {

        // The URL from apidata carries the package name and a signing-key hash as query
        // parameters; Volley delivers both callbacks on the main thread, so they can touch views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, new apidata().getauthourl(this), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // Any missing key or non-string field throws JSONException, which leaves the
                    // remaining keys unsaved and the splash screen open with the retry view.
                    JSONObject jsonobject = new JSONObject(response);
                    // VersionChecker reads this same "admobad" file, so a key name changed here
                    // must also change there.
                    SharedPreferences sharedPreferences = getSharedPreferences("admobad", Context.MODE_PRIVATE);

                    // Read before anything is saved, so a response without "new_package" aborts
                    // before any preference is written.
                    String new_package = jsonobject.getString("new_package");
                    // Every put is a separate edit().apply(), so keys saved before a later key
                    // fails stay saved.
                    sharedPreferences.edit().putString("status", jsonobject.getString("status")).apply();
                    // Saved as JSON array text, for example ["1.0.0","1.0.1"], which
                    // VersionChecker parses back into a list.
                    sharedPreferences.edit().putString("vnames", String.valueOf(jsonobject.getJSONArray("vnames"))).apply();
                    sharedPreferences.edit().putString("admobenable", jsonobject.getString("admobenable")).apply();
                    sharedPreferences.edit().putString("facebookenable", jsonobject.getString("facebookenable")).apply();
                    sharedPreferences.edit().putString("unityenable", jsonobject.getString("unityenable")).apply();
                    // Integer.parseInt throws NumberFormatException for a non-numeric value, which
                    // the handler below takes like a JSONException.
                    sharedPreferences.edit().putInt("adclickcount", Integer.parseInt(jsonobject.getString("adclickcount"))).apply();
                    // For example, "invideoad_time" sent as "30" is stored as the int 30.
                    sharedPreferences.edit().putInt("invideoad_time", Integer.parseInt(jsonobject.getString("invideoad_time"))).apply();

                    // Each network has its own nested object; if one is missing, getJSONObject
                    // throws and that network's IDs and the loaders below are skipped.
                    JSONObject jsonObject_admob = jsonobject.getJSONObject("admob");
                    sharedPreferences.edit().putString("admob_ins", jsonObject_admob.getString("ins")).apply();
                    sharedPreferences.edit().putString("admob_banner", jsonObject_admob.getString("banner")).apply();
                    sharedPreferences.edit().putString("admob_nativ", jsonObject_admob.getString("nativ")).apply();


                    JSONObject jsonObject_facebook = jsonobject.getJSONObject("facebook");
                    sharedPreferences.edit().putString("facebook_ins", jsonObject_facebook.getString("ins")).apply();
                    sharedPreferences.edit().putString("facebook_banner", jsonObject_facebook.getString("banner")).apply();
                    sharedPreferences.edit().putString("facebook_nativ", jsonObject_facebook.getString("nativ")).apply();

                    JSONObject jsonObject_unity = jsonobject.getJSONObject("unity");
                    sharedPreferences.edit().putString("unityappid", jsonObject_unity.getString("app")).apply();

                    // Each flag is compared case-insensitively with "1"; any other value, such as
                    // "0", skips that loader, and when a loader runs its result replaces whatever
                    // ApplicationClass held.
                    if (jsonobject.getString("admobenable").equalsIgnoreCase("1")) {
                        ApplicationClass.admob = ApplicationClass.loadadadmob(Splash_Activity.this);
                    }
                    if (jsonobject.getString("facebookenable").equalsIgnoreCase("1")) {
                        ApplicationClass.facbook = ApplicationClass.loadad(Splash_Activity.this);
                    }
                    if (jsonobject.getString("unityenable").equalsIgnoreCase("1")) {
                        ApplicationClass.intialized_startapp(Splash_Activity.this);

                    }

                    Log.e("mylog", "onResponse: " + new_package);
                    // An empty "new_package" is the normal path: Act_Option opens and the splash
                    // finishes so Back does not return to it.
                    if (new_package.equalsIgnoreCase("")) {

                        startActivity(new Intent(Splash_Activity.this, Act_Option.class));
                        Splash_Activity.this.finish();
                    } else {

                        // With a package name, Act_Option is never opened; the splash stays under
                        // the dialog.
                        update(new_package);
                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Log.e("mylog", "onResponse: "+e.getMessage() );
                    retry_view.setVisibility(View.VISIBLE);
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error nothing navigates away, so the user stays on the
                // splash screen and the retry view is shown to restart it.
                Log.e("mylog1", "onResponse: " + error.getMessage());
                retry_view.setVisibility(View.VISIBLE);
            }
        }) {
            // Returns an empty map, so no form fields are sent; everything the server needs
            // travels in the URL query.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        // Queued on the application-wide queue, so the request does not depend on a queue owned by
        // this activity.
        ApplicationClass.getInstance().addToRequestQueue(stringRequest);


    }

    /**
     * Builds a dialog that cannot be dismissed with Back or an outside tap; its one button
     * launches the given package if installed, otherwise opens the URL formed from the
     * playstorurl_front string plus that package name.
     */
    void update(final String packag) {

        final Dialog dialog = new Dialog(this);

        dialog.setCancelable(false);

        View vi = this.getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(vi);

        TextView update = vi.findViewById(R.id.update);


        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while launching the installed package falls back to opening the
                // store URL.
                if (appInstalledOrNot(packag)) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packag);
                        startActivity(launchIntent);
                    } catch (Exception anfe) {


                        try {

                            Uri uri = Uri.parse(getResources().getString(R.string.playstorurl_front) + packag);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        } catch (android.content.ActivityNotFoundException a) {

                        }


                    }


                } else {
                    try {

                        Uri uri = Uri.parse(getResources().getString(R.string.playstorurl_front) + packag);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    } catch (android.content.ActivityNotFoundException a) {


                    }
                }
            }
        });

        // On API 21 and above the dialog is created explicitly before show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();

        // The window exists only after show, so the size and background are set here: full width,
        // content height, and a transparent background so only the inflated layout is drawn.
        Window window = dialog.getWindow();

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }

    /**
     * Takes a package name; getPackageInfo throws NameNotFoundException when no such package is
     * installed, which maps to false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network; with it, isConnected
        // must also be true before this reports a network.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the self-posting runnable would keep running and updating views of the
        // destroyed activity.
        refreshHandler.removeCallbacks(runnable);
    }
}
