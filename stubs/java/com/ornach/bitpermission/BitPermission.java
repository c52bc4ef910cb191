/*
 * Stand-in for BitPermission (com.ornach.bitpermission), which no registry here serves.
 * request(): when every permission is already held, onPermissionGranted() is called at once.
 * Otherwise the missing ones are requested through a headless fragment, which receives the
 * answer: all granted -> onPermissionGranted(), else onPermissionDenied(the ones refused).
 */
package com.ornach.bitpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.app.Fragment;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class BitPermission {

    private static final int REQUEST_CODE = 7070;

    private final Context context;
    private final PermissionListener listener;
    private final String[] permissions;

    private BitPermission(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        permissions = builder.permissions;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void request() {
        ArrayList<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.listener = listener;
        ((Activity) context).getFragmentManager().beginTransaction().add(fragment, null).commit();
    }

    /** Asks for the permissions when attached and passes the answer on. */
    public static class RequestFragment extends Fragment {

        String[] permissions;
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commit();
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
    }

    private ArrayList<String> missingPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static class Builder {

        private final Context context;
        private PermissionListener listener;
        private String[] permissions = new String[0];

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public BitPermission build() {
            return new BitPermission(this);
        }
    }
}
