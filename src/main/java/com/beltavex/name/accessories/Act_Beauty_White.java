package com.beltavex.name.accessories;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.adapter.base.BeautyHelper;
import com.beltavex.adapter.base.Face;
import com.beltavex.adapter.base.MakeUpView;
import com.beltavex.adapter.base.ResizeImage;
import com.jkygames.camb620selfie.photoeditor.R;

import java.io.File;

/**
 * Skin whitening screen, started by Act_Beauty for 500. The seek bar sets the strength inside an
 * oval over the face rectangle from Act_Beauty's landmarks; Done saves the picture and returns its
 * file. Act_Beauty_Blur is the same screen with skin smoothing and 400.
 */
public class Act_Beauty_White extends Activity {
    Bitmap myBitmap;
    public MakeUpView mySkinView;
    /**
     * Strength picked on the seek bar, from 0 to maxStrength.
     */
    int strength = 50;
    int maxStrength = 100;
    int resultCode = 500;
    String strHeader = "Whiten";

    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makeup_activity_skin);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Scaled to the screen width like Act_Beauty, so its landmarks fit this bitmap.
        myBitmap = new ResizeImage().getScaledBitamp(getIntent().getStringExtra("imagePath"), metrics.widthPixels);

        mySkinView = new MakeUpView(this, myBitmap);
        ((TextView) findViewById(R.id.txtSkinHeader)).setText(strHeader);
        SeekBar mySeekBar = findViewById(R.id.seekbarSkin);
        mySeekBar.setMax(maxStrength);
        mySeekBar.setProgress(strength);
        mySeekBar.setOnSeekBarChangeListener(new MySeekBarChangeListner());
        findViewById(R.id.txtSkinDone).setOnClickListener(new DoneClick());
        findViewById(R.id.txtSkinBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ((LinearLayout) findViewById(R.id.linBitmapSkin)).addView(mySkinView);
        new MyFaceDetect().execute(new Void[0]);
    }

    /**
     * The routine of this screen; base is left untouched and the result goes to out.
     */
    void applySkin(int[] base, int[] out, int w, int h, int strength) {
        BeautyHelper.whitenSkin(base, out, strength);
    }

    class MySeekBarChangeListner implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
            // Only stored here; the picture is redone when the finger lifts, in
            // onStopTrackingTouch.
            strength = progressValue;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            new ClassSkinView(mySkinView).execute(new Void[0]);
        }
    }

    class DoneClick implements View.OnClickListener {

        public void onClick(View v) {
            String strFilepath = mySkinView.saveBitmap();
            Intent intent = new Intent();
            intent.setData(Uri.fromFile(new File(strFilepath)));
            // The screen's own code (500, or 400 in Act_Beauty_Blur) is returned in place of
            // RESULT_OK, with the saved file as the data; Back returns RESULT_CANCELED.
            setResult(resultCode, intent);
            finish();
        }
    }

    /**
     * Builds the Face from Act_Beauty's landmarks and keeps its rectangle, clamped to the bitmap.
     */
    public class MyFaceDetect extends AsyncTask<Void, Void, Boolean> {

        public Boolean doInBackground(Void[] params) {
            try {
                Face face = new Face(Act_Beauty.faceLandPoints, Act_Beauty.mFaceRects);
                Rect rect = face.getFaceRect();
                // intersect clamps rect in place; false means no overlap, which is handled like a
                // missing face.
                if (!rect.intersect(0, 0, myBitmap.getWidth(), myBitmap.getHeight())) {
                    throw new IllegalArgumentException("face outside the picture");
                }
                // Set before onPostExecute starts the first pass, which reads faceRect.
                mySkinView.face = face;
                mySkinView.faceRect = rect;
                return true;
            } catch (Exception ex) {
                // Any failure, such as missing landmarks, ends the screen. The toast goes through
                // the UI thread because this runs in the background.
                runOnUiThread(new CouldNotFace());
                return false;
            }
        }

        public void onPostExecute(Boolean result) {
            if (result) {
                // The first pass uses the current strength, 50 unless the bar was already moved.
                new ClassSkinView(mySkinView).execute(new Void[0]);
            }
        }

        class CouldNotFace implements Runnable {

            public void run() {
                Toast.makeText(getApplicationContext(), "Could not find face...", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Runs the routine over the face rectangle of the saved session and puts the result back
     * through a feathered oval: full strength in the middle, none at the oval's edge and outside
     * it. Tasks run one after another (serial execute), so the last release wins.
     */
    public class ClassSkinView extends AsyncTask<Void, Void, Void> {
        MakeUpView makeUpView;

        public ClassSkinView(MakeUpView makeUpView) {
            this.makeUpView = makeUpView;
        }

        public Void doInBackground(Void[] params) {
            Rect rect = makeUpView.faceRect;
            // An empty rect draws nothing; onPostExecute still calls applyFilter.
            if (rect.isEmpty()) {
                return null;
            }
            int w = rect.width(), h = rect.height();
            int[] base = new int[w * h];
            int[] out = new int[w * h];
            makeUpView.savedSessionBitmap.getPixels(base, 0, w, rect.left, rect.top, w, h);
            // base is always read from savedSessionBitmap, so each pass starts from the same
            // pixels and strengths don't add up.
            applySkin(base, out, w, h, strength);
            float rx = w / 2f, ry = h / 2f;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // d is the squared distance from the oval's centre, scaled so the edge is 1;
                    // the 0.5 samples pixel centres.
                    float dx = (x + 0.5f - rx) / rx, dy = (y + 0.5f - ry) / ry;
                    float d = dx * dx + dy * dy;
                    int i = y * w + x;
                    if (d >= 1f) {
                        out[i] = base[i];
                    } else if (d > 0.6f) {
                        // The weight falls linearly from 1 at d = 0.6 to 0 at d = 1; at d = 0.8 it
                        // is 0.5. At or below 0.6 the full effect stays.
                        out[i] = mixColor(base[i], out[i], (1f - d) / 0.4f);
                    }
                }
            }
            makeUpView.sessionCanvas.drawBitmap(makeUpView.savedSessionBitmap, 0, 0, makeUpView.paintBtm);
            // setPixels needs a mutable sessionBitmap that contains the whole rect.
            makeUpView.sessionBitmap.setPixels(out, 0, w, rect.left, rect.top, w, h);
            return null;
        }

        public void onPostExecute(Void result) {
            makeUpView.applyFilter();
            makeUpView.invalidate();
        }
    }

    /**
     * base's alpha, with each colour channel taken f of the way from base to effect.
     */
    static int mixColor(int base, int effect, float f) {
        // A black base and white effect at f = 0.5 give 128 per channel, 0xFF808080 for opaque
        // black. With f from 0 to 1 each channel stays within 0 to 255.
        int r = (base >> 16) & 0xFF, g = (base >> 8) & 0xFF, b = base & 0xFF;
        r += Math.round((((effect >> 16) & 0xFF) - r) * f);
        g += Math.round((((effect >> 8) & 0xFF) - g) * f);
        b += Math.round(((effect & 0xFF) - b) * f);
        return (base & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}
