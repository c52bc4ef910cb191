/*
 * Decides from saved config whether to show a forced-update prompt. check_version compares a fixed
 * version name with the JSON list Splash_Activity saved under "vnames" in the "admobad"
 * preferences. When that list is non-empty and lacks the name, update shows a dialog that cannot
 * be dismissed, whose button opens the store page for this app's own package. It only has an
 * effect after the splash has saved a config.
 */
package com.sysanor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jkygames.camb620selfie.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VersionChecker {
    private String latestVersion;
    private String versionname;

    /**
     * The Activity is used to read preferences, inflate the dialog and start the store intent.
     */
    private Activity context;

    public VersionChecker(Activity context) {
        this.context = context;
    }

    public void check_version() {

        versionname = "1.0.0";

        SharedPreferences sharedPreferences = context.getSharedPreferences("admobad", Context.MODE_PRIVATE);
        // When no config has been saved, the default "" makes the JSONArray constructor throw
        // JSONException, which the catch below absorbs, so no dialog is shown.
        latestVersion = sharedPreferences.getString("vnames", "");


        try {
            JSONArray jsonarray = new JSONArray(latestVersion);

            List<String> list = new ArrayList<String>();
            for (int i = 0; i < jsonarray.length(); i++) {
                list.add(jsonarray.getString(i));
                Log.e("vlog", "check_version: " + jsonarray.getString(i) + "       " + latestVersion);
            }
            // An empty array "[]" means no version list, so the prompt is never shown.
            if (list.size() == 0) {
                return;
            }

            // The match is exact and case-sensitive: ["1.0.1","1.0.2"] lacks "1.0.0" and shows the
            // dialog, while ["1.0.0"] does nothing.
            if (!list.contains(versionname)) {
                update(context);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // Shown only when the current version name is not in the server's list of versions

    void update(final Context context) {

        final Dialog dialog = new Dialog(context);

        dialog.setCancelable(false);

        View vi = LayoutInflater.from(context).inflate(R.layout.updatenewdialog, null);
        dialog.setContentView(vi);

        TextView update = vi.findViewById(R.id.update);
        TextView update_text_en = vi.findViewById(R.id.update_text_en);
        TextView update_text_hi = vi.findViewById(R.id.update_text_hi);

        // Both message lines, one in English and one in Hindi, embed the app_name string resource.
        update_text_en.setText("Please update the " + context.getResources().getString(com.wang.avi.R.string.app_name) + " , Do not miss latest Features.");
        update_text_hi.setText("कृपया " + context.getResources().getString(com.wang.avi.R.string.app_name) + " को अपडेट करें नवीनतम सुविधाओं को न चूकें");


        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Uses this app's own package name, so the button always points to the store
                    // page of the running app.
                    Uri uri = Uri.parse(context.getResources().getString(R.string.playstorurl_front) + context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);

                } catch (android.content.ActivityNotFoundException a) {

                }


            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();

        Window window = dialog.getWindow();

        // Set after show, when the window exists: full width, content height, transparent
        // background.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }


}
