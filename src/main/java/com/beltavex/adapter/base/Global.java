package com.beltavex.adapter.base;

import android.content.Context;
import android.os.Environment;

import com.jkygames.camb620selfie.photoeditor.R;
import com.ltsstudio.camb620.Splash.SubFile.Glob;

/**
 * Shared folders, the dp helper and the sticker strips. Each sticker array has a thumbnail array
 * of the same length: the tapped thumbnail position indexes the full-size array.
 */
public class Global {
    // Absolute folder of the saved work, the one My Creation lists. It ends in "/".
    public static String FOLDER_NAME = Environment.getExternalStorageDirectory().getPath() + "/" + Glob.Edit_Folder_name + "/";
    // Absolute scratch folder, wiped when Act_Beauty goes back. It ends in "/".
    public static String TEMP_FOLDER_NAME = Environment.getExternalStorageDirectory().getPath() + "/.BeautySelfieCameraTemp/";
    // Folder name under Pictures, for GPUImage's saveToPictures.
    public static String TEMP_FOLDER_NAME2 = "BeautySelfieCameraTemp";

    /**
     * Adding a sticker means adding it to both arrays at the same position.
     */
    public static int[] goggles = {R.drawable.goggles_1, R.drawable.goggles_2};
    public static int[] goggleThumb = {R.drawable.goggles_1, R.drawable.goggles_2};
    public static int[] Bindi = {R.drawable.bindi_1, R.drawable.bindi_2};
    public static int[] BindiThumb = {R.drawable.bindi_1, R.drawable.bindi_2};
    public static int[] rings = {R.drawable.earring_1, R.drawable.earring_2};
    public static int[] earthummb = {R.drawable.earring_1, R.drawable.earring_2};
    public static int[] EyeBrow = {R.drawable.eyebrow_1, R.drawable.eyebrow_2};
    public static int[] EyebrowThumb = {R.drawable.eyebrow_1, R.drawable.eyebrow_2};
    public static int[] hairStyle = {R.drawable.hair_1, R.drawable.hair_2};
    public static int[] hairThumb = {R.drawable.hair_1, R.drawable.hair_2};
    public static int[] crown = {R.drawable.crown_1, R.drawable.crown_2};
    public static int[] crownThumb = {R.drawable.crown_1, R.drawable.crown_2};
    public static int[] necklace = {R.drawable.necklace_1, R.drawable.necklace_2};
    public static int[] neckThumb = {R.drawable.necklace_1, R.drawable.necklace_2};
    public static int[] hairband = {R.drawable.hairband_1, R.drawable.hairband_2};
    public static int[] hairBandThumb = {R.drawable.hairband_1, R.drawable.hairband_2};

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 8 dp at density 2.75 gives 22.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
