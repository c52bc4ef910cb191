/*
 * Builds the config request URL from the server URL resource, the running package's name and a
 * Base64 hash of a signing certificate sent as api_key.
 */
package com.sysanor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.jkygames.camb620selfie.photoeditor.R;

import java.security.MessageDigest;

public class apidata {



    /**
     * Overwritten with the resource value on every getauthourl call.
     */
    public String urlfront;


    public String getauthourl(Context context) {
        urlfront = context.getString(R.string.config_server_url);
        // If getKeyHash returns null, string concatenation puts the text "null" in the api_key
        // parameter.
        return urlfront + "get_app_data?package_name=" + context.getPackageName() + "&api_key=" + getKeyHash(context);


    }



    /**
     * Looks up a fixed package name rather than context.getPackageName(); any exception, including
     * a missing package or digest, ends in a null result.
     */
    private String getKeyHash(Context context) {
        PackageInfo packageInfo;
        try {
            // Retrieving package info with signatures
            packageInfo = context.getPackageManager().getPackageInfo("com.jkygames.camb620selfie.photoeditor",
                    PackageManager.GET_SIGNATURES);

            // SHA hash of the first signing certificate, Base64 with '+' replaced by '*'
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // NO_WRAP keeps the encoded hash on one line, so no newline reaches the URL.
                String string = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                string = string.replace("+", "*");
                return string;

            }
        } catch (Exception e) {
        }
        // Reached after an exception or when the package has no signatures.
        return null;
    }

}
