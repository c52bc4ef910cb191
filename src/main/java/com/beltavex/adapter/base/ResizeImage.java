package com.beltavex.adapter.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Loads a picture scaled to a given width. The size depends only on the file's dimensions and the
 * width, so every screen that loads the same file gets the same pixels for the shared landmarks.
 */
public class ResizeImage {

    public Bitmap getScaledBitamp(String path, int width) {
        // The bounds are read first. BitmapFactory finds the format from the content, so PNG data
        // in a .jpg file decodes too.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;

        // The largest power-of-two subsampling that still leaves at least the target width.
        int sampleSize = 1;
        // For a 4000 px wide source and width 1080: 4000 / 2 = 2000 passes, 4000 / 4 = 1000 does
        // not, so sampleSize is 2 and 2000 px are decoded.
        while (srcWidth / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);

        // The height comes from the original dimensions, so it doesn't depend on the subsampling.
        int height = Math.max(1, Math.round((float) srcHeight * width / srcWidth));
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        canvas.drawBitmap(decoded, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        decoded.recycle();
        return scaled;
    }
}
