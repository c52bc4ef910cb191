/*
 * Stand-in for BitPermission's listener (com.ornach.bitpermission), which no registry here serves.
 * Told whether the asked permissions are held.
 */
package com.ornach.bitpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
