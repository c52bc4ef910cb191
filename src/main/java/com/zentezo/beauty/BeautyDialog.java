package com.zentezo.beauty;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.beltavex.adapter.base.BeautyHelper;
import com.jkygames.camb620selfie.photoeditor.R;

/**
 * Full-screen dialog over the picture with smoothing and whitening seek bars. Each release renders
 * both over the whole original (smooth first, then whiten); Save hands the result to the listener
 * and closes. Back or cancel closes the dialog and finishes the host, which has nothing else to show.
 */
public class BeautyDialog {

    public interface OnBeautySave {
        void onBeautySave(Bitmap beautyBitmap);
    }

    private final Dialog dialog;
    private final Bitmap original;
    private final OnBeautySave listener;
    private final ImageView imgPicture;
    private final SeekBar seekSmooth, seekWhite;
    private Bitmap result;

    /**
     * Returns null after finishing the activity when there is no bitmap, so callers must check the
     * result before using the dialog.
     */
    public static Dialog show(AppCompatActivity activity, Bitmap bitmap, OnBeautySave listener) {
        // A path that failed to decode arrives as null: there is nothing to edit.
        if (bitmap == null) {
            activity.finish();
            return null;
        }
        BeautyDialog beautyDialog = new BeautyDialog(activity, bitmap, listener);
        beautyDialog.dialog.show();
        return beautyDialog.dialog;
    }

    private BeautyDialog(final AppCompatActivity activity, Bitmap bitmap, OnBeautySave listener) {
        original = bitmap;
        // Until the first render finishes, Save hands back the original unchanged.
        result = bitmap;
        this.listener = listener;
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_beauty);
        imgPicture = dialog.findViewById(R.id.imgBeautyPicture);
        imgPicture.setImageBitmap(bitmap);
        seekSmooth = dialog.findViewById(R.id.seekBeautySmooth);
        seekWhite = dialog.findViewById(R.id.seekBeautyWhite);
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Both bars' current values go into every render, so moving one bar keeps the
                // other's effect. Renders start only on release, never while dragging.
                new RenderTask(seekSmooth.getProgress(), seekWhite.getProgress()).execute();
            }
        };
        seekSmooth.setOnSeekBarChangeListener(seekListener);
        seekWhite.setOnSeekBarChangeListener(seekListener);
        dialog.findViewById(R.id.txtBeautySave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new SaveTask().execute();
            }
        });
        dialog.findViewById(R.id.txtBeautyBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel rather than dismiss, so the cancel listener runs and the host finishes
                // too.
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                activity.finish();
            }
        });
    }

    /**
     * Renders from the original each time. Tasks run one after another (serial execute), so the
     * last release is the one shown.
     */
    class RenderTask extends AsyncTask<Void, Void, Bitmap> {
        int smooth, white;

        RenderTask(int smooth, int white) {
            this.smooth = smooth;
            this.white = white;
        }

        protected Bitmap doInBackground(Void... params) {
            // Each array holds w * h ints. For 1000 x 800 that is 3.2 MB apiece, 9.6 MB for the
            // three.
            int w = original.getWidth(), h = original.getHeight();
            int[] base = new int[w * h];
            int[] smoothed = new int[w * h];
            int[] out = new int[w * h];
            original.getPixels(base, 0, w, 0, 0, w, h);
            // Whitening reads the smoothed pixels, not base, so it applies on top of the
            // smoothing.
            BeautyHelper.smoothSkin(base, smoothed, w, h, smooth);
            BeautyHelper.whitenSkin(smoothed, out, white);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(out, 0, w, 0, 0, w, h);
            return bitmap;
        }

        protected void onPostExecute(Bitmap bitmap) {
            // Replaces the result of any earlier render; original itself is never written.
            result = bitmap;
            imgPicture.setImageBitmap(bitmap);
        }
    }

    /**
     * Queued behind any render still running, so Save hands over the picture of the last release.
     */
    class SaveTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... params) {
            return null;
        }

        protected void onPostExecute(Void v) {
            listener.onBeautySave(result);
            dialog.dismiss();
        }
    }
}
