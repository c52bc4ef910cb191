package com.ltsstudio.camb620.Splash.SubFile;

import android.graphics.Bitmap;

/**
 * Process-wide holder that hands the current picture from one screen to the next. shareuri is a
 * plain file-system path, not a Uri string.
 */
public class Glob {
    /**
     * Holds one picture at a time: each assignment replaces the previous one for every screen that
     * reads it.
     */
    public static Bitmap bitmap;
    public static String shareuri;
    public static String app_name = "Beauty Selfie Camera";
    public static String app_link = "https://play.google.com/store/apps/details?id=com.jkygames.camb620selfie.photoeditor";
    // Folder under external storage that final saves go to and My Creation lists.
    public static String Edit_Folder_name = "Beauty Selfie Camera";
}
