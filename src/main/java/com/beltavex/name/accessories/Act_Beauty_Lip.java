/*
 * Lets the user tint a photo with lip color, blush or foundation, chosen by the Options value in
 * the intent, and returns the edited image to the caller. onCreate scales the photo, builds a
 * MakeUpView on it and starts MyFaceDetect, which takes the largest face from boxes and landmarks
 * held in static fields of Act_Beauty, fills the landmark lists the mode needs and then runs the
 * first render. Swatch taps and seek-bar releases rerun the mode's render task on the serial
 * executor. Each task reads the shared colorIndex and strength fields and paints onto the
 * MakeUpView's session canvas. Done saves the bitmap and passes its file URI to
 * showad_onbackpress_result, which may show an ad before setting the result and finishing.
 */
package com.beltavex.name.accessories;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.beltavex.adapter.base.BeautyHelper;
import com.beltavex.adapter.base.ColorAdapter;
import com.beltavex.adapter.base.Face;
import com.beltavex.adapter.base.Landmark;
import com.beltavex.adapter.base.MakeUpView;
import com.beltavex.adapter.base.RecyclerItemClickListener;
import com.beltavex.adapter.base.ResizeImage;
import com.sysanor.AdManager;
import com.sysanor.ApplicationClass;
import com.ankushgrover.hourglass.Hourglass;
import com.google.android.gms.ads.AdListener;
import com.jkygames.camb620selfie.photoeditor.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTouchListener only for imgCompare, which shows the unedited photo while it is held.
 */
public class Act_Beauty_Lip extends Activity implements View.OnTouchListener {
    /**
     * Selects the mode. It is read from the "isBlushChecked" extra and compared with LIPCOLOR,
     * BLUSH and FOUNDATION wherever behaviour branches.
     */
    public Act_Beauty.Options optionView;
    Context myContext;
    /**
     * The photo scaled to the display width. It is drawn back onto the filter canvas while the
     * compare button is held, and it bounds the face box.
     */
    Bitmap myBitmap;
    int screenHeight = 0, screenWidth = 0;
    private ImageView imgCompare;
    private ColorAdapter myColorAdapter;
    /**
     * The single MakeUpView used in every mode, whatever its name says; all three render tasks
     * draw into its canvases and bitmaps.
     */
    public MakeUpView myLipColor;
    private TextView txtHeader;
    /**
     * Index into the current mode's palette, set by ColorClick before a render starts. It stays 0
     * until a swatch is tapped, and 0 also selects blend variant 2 in foundation mode.
     */
    int colorIndex;
    /**
     * Strength picked on the seek bar, from 0 to maxStrength. It starts at 15.
     */
    int strength;
    /**
     * Seek-bar maximum. With the alpha factors used by the render tasks, 25 gives 150 for lips and
     * blush and 250 for foundation, both inside the 0 to 255 alpha range.
     */
    int maxStrength;
    boolean boolCanvas = false;
    /**
     * Gates the inner-mouth path in ClassLipColor. It starts true and is only ever assigned true
     * in this class.
     */
    boolean boolFace = true;
    boolean boolFaceDetect1 = true;
    boolean boolFaceDetect2 = true;
    List<Landmark> faceLandPoint = new ArrayList<Landmark>();
    /**
     * Largest detected face as four ints, in the same order as the groups in
     * Act_Beauty.mFaceRects: indexes 0 and 1 are one corner, 2 and 3 the opposite one.
     */
    int mFaceRects[];
    /**
     * Result code passed to setResult when the edited image is returned.
     */
    public int resultCode = 200;
    private CardView ads1;

    /**
     * Defaults are the first palette color and strength 15 of 25.
     */
    public Act_Beauty_Lip() {
        colorIndex = 0;
        strength = 15;
        myContext = this;
        maxStrength = 25;
    }

    /**
     * Sets up the views and the palette for the mode before starting detection. Detection starts
     * only after the MakeUpView is in the layout, and the first render happens in
     * MyFaceDetect.onPostExecute.
     */
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makeup_activity_lips);

        ads1 = findViewById(R.id.ads1);
        new AdManager(Act_Beauty_Lip.this).loadNativeBanner(ads1);

        findViewById(R.id.back6).setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                finish();
            }
        });

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager windowManager = getWindowManager();
        faceLandPoint.clear();
        optionView = (Act_Beauty.Options) getIntent().getSerializableExtra("isBlushChecked");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The path comes from the imagePath extra; the target width is the display width in
        // pixels.
        myBitmap = new ResizeImage().getScaledBitamp(getIntent().getStringExtra("imagePath"), metrics.widthPixels);

        myLipColor = new MakeUpView(this, myBitmap);
        txtHeader = findViewById(R.id.txtLipHeader);
        imgCompare = findViewById(R.id.imgCompareLips);
        imgCompare.setOnTouchListener(this);
        RecyclerView horizontalRecycler = findViewById(R.id.recycleViewLipsColor);
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Picks the palette that the matching render task later indexes with colorIndex, so
        // adapter position and palette index line up. Lip mode keeps the header text from the
        // layout.
        if (optionView.equals(Act_Beauty.Options.LIPCOLOR)) {
            myColorAdapter = new ColorAdapter(myContext, BeautyHelper.colorPaletteLip, false);
        } else if (optionView.equals(Act_Beauty.Options.BLUSH)) {
            myColorAdapter = new ColorAdapter(myContext, BeautyHelper.colorPaletteBlush, false);
            txtHeader.setText(R.string.b_Blush);
        } else if (optionView.equals(Act_Beauty.Options.FOUNDATION)) {
            myColorAdapter = new ColorAdapter(myContext, BeautyHelper.colorPaletteBase, false);
            txtHeader.setText(R.string.b_Foundation);
        }
        horizontalRecycler.setAdapter(myColorAdapter);
        // Swatch taps reach ColorClick through RecyclerItemClickListener rather than through the
        // adapter.
        horizontalRecycler.addOnItemTouchListener(new RecyclerItemClickListener(myContext, new ColorClick()));
        SeekBar seekBar = findViewById(R.id.seekbarLipsColor);
        // strength is only stored while dragging; rendering waits for onStopTrackingTouch.
        seekBar.setMax(maxStrength);
        seekBar.setProgress(strength);
        seekBar.setOnSeekBarChangeListener(new MySeekBarChangeListner());
        findViewById(R.id.linLipDone).setOnClickListener(new DoneClick());
        ((LinearLayout) findViewById(R.id.linBitmapLips)).addView(myLipColor);
        // Must run after myLipColor exists, because the task fills that view's face, landmark
        // lists and faceRect.
        MyFaceDetect myFaceDetect = new MyFaceDetect(myLipColor, false);
        myFaceDetect.execute(new Void[0]);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            Display display = windowManager.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }


    }

    /**
     * Stores the tapped position, then reruns the render for the current mode so the new color
     * replaces the shown one.
     */
    class ColorClick implements RecyclerItemClickListener.OnItemClickListener {

        public void onItemClick(View view, int position) {
            colorIndex = position;
            if (optionView.equals(Act_Beauty.Options.LIPCOLOR)) {
                // SERIAL_EXECUTOR runs queued renders one after another, so rapid taps never draw
                // onto the shared canvases at the same time. Each task reads colorIndex and
                // strength when it runs, not when it was queued.
                new ClassLipColor(myLipColor).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            } else if (optionView.equals(Act_Beauty.Options.BLUSH)) {
                new ClassBlushView(myLipColor).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            } else if (optionView.equals(Act_Beauty.Options.FOUNDATION)) {
                new ClassFoundationView(myLipColor).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            }
        }
    }

    /**
     * Separates updating from rendering: every drag step updates strength, and only releasing the
     * thumb triggers a render.
     */
    class MySeekBarChangeListner implements SeekBar.OnSeekBarChangeListener {


        @Override
        public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
            // Progress runs from 0 to maxStrength (25). At 0 every render task sets alpha 0, so
            // the tint vanishes.
            strength = progressValue;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }


        /**
         * Renders with the final strength once the thumb is released, with the same dispatch as
         * ColorClick.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (optionView.equals(Act_Beauty.Options.LIPCOLOR)) {
                new ClassLipColor(myLipColor).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            } else if (optionView.equals(Act_Beauty.Options.BLUSH)) {
                new ClassBlushView(myLipColor).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            } else if (optionView.equals(Act_Beauty.Options.FOUNDATION)) {
                new ClassFoundationView(myLipColor).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            }
        }
    }


    /**
     * Saves the current MakeUpView image to a file and returns it as the intent's data URI.
     */
    class DoneClick implements View.OnClickListener {

        public void onClick(View v) {
            String strFilepath = myLipColor.saveBitmap();


            Intent intent = new Intent();
            intent.setData(Uri.fromFile(new File(strFilepath)));


            // The intent here is never null, so shoadmob takes its branch without the countdown
            // dialog.
            showad_onbackpress_result(Act_Beauty_Lip.this, intent, resultCode);

        }
    }

    /**
     * Builds the Face for the largest detected box and fills the MakeUpView landmark lists the
     * mode needs, then widens faceRect before the first render.
     */
    public class MyFaceDetect extends AsyncTask<Void, Void, Boolean> {
        boolean state;
        MakeUpView makeUpView;

        public MyFaceDetect(MakeUpView makeUpView, boolean state1) {
            state = false;
            this.makeUpView = makeUpView;

            state = state1;
        }

        /**
         * Runs off the UI thread and only reads Act_Beauty's static results; it does no detection
         * itself. An exception posts CouldNotFace to the UI thread, but true is still returned, so
         * onPostExecute runs either way.
         */
        public Boolean doInBackground(Void[] params) {
            try {

                // Plain reference assignment: the list object held by Act_Beauty is shared, not
                // copied.
                faceLandPoint = Act_Beauty.faceLandPoints;
                int detectedRects[] = Act_Beauty.mFaceRects;
                // A fresh array on each run. It stays all zeros when the input holds no box with
                // area above zero, an empty input included.
                mFaceRects = new int[4];
                int maxArea = 0;

                // Keep the detected face with the largest area
                for (int j = 0; j < detectedRects.length / 4; j++) {
                    // Boxes come in groups of four ints. With boxes 10,20,110,220 and 0,0,50,50
                    // the areas are 100*200 = 20000 and 50*50 = 2500, so the first is kept. A
                    // trailing partial group is dropped by length / 4.
                    int area = (detectedRects[j * 4 + 2] - detectedRects[j * 4]) * (detectedRects[j * 4 + 3] - detectedRects[j * 4 + 1]);
                    if (area > maxArea) {
                        // Indexes 0 and 1 are raised to at least 0. Index 2 is capped at the
                        // bitmap width and index 3 at the bitmap height.
                        mFaceRects[0] = Math.max(0, detectedRects[j * 4]);
                        mFaceRects[1] = Math.max(0, detectedRects[j * 4 + 1]);
                        mFaceRects[2] = Math.min(detectedRects[j * 4 + 2], myBitmap.getWidth());
                        mFaceRects[3] = Math.min(detectedRects[j * 4 + 3], myBitmap.getHeight());
                        maxArea = area;
                    }
                }

                // Face receives the landmark list and the chosen box; the getters below derive the
                // per-region landmark sets from it.
                makeUpView.face = new Face(faceLandPoint, mFaceRects);
                // Lip mode loads outer and inner mouth, blush loads the left and right slim sets,
                // and foundation loads the mouth and both eyes.
                if (optionView.equals(Act_Beauty.Options.LIPCOLOR)) {
                    makeUpView.mouthOutLandmarks.addAll(makeUpView.face.getOuterMouthLandmarks());
                    makeUpView.mouthInLandmarks.addAll(makeUpView.face.getInnerMouthLandmarks());
                } else if (optionView.equals(Act_Beauty.Options.BLUSH)) {
                    makeUpView.slimLeftLandmarks.addAll(makeUpView.face.getLeftSlimLandmarks());
                    makeUpView.slimRightLandmarks.addAll(makeUpView.face.getRightSlimLandmarks());
                } else if (optionView.equals(Act_Beauty.Options.FOUNDATION)) {
                    makeUpView.mouthOutLandmarks.addAll(makeUpView.face.getOuterMouthLandmarks());
                    makeUpView.mouthInLandmarks.addAll(makeUpView.face.getInnerMouthLandmarks());
                    makeUpView.eyeRightLandmarks.addAll(makeUpView.face.getRightEyeLandmarks());
                    makeUpView.eyeLeftLandmarks.addAll(makeUpView.face.getLeftEyeLandmarks());
                }
                // The rectangle returned here is the one widened in place below, so later renders
                // use the widened box.
                makeUpView.faceRect = makeUpView.face.getFaceRect();
                // The face box grows by width/8 on the sides, height/2 on top and height/8 at the
                // bottom, clamped to the bitmap. Each line uses the width and height of the box as
                // detected. With left 100 and right 500, left becomes 50, and right becomes
                // 500 + 400/8 = 550.
                int faceWidth = makeUpView.faceRect.width(), faceHeight = makeUpView.faceRect.height();
                // right and bottom are capped at the bitmap size, and the outer Math.max keeps
                // them at zero or above as well.
                makeUpView.faceRect.left = Math.max(0, makeUpView.faceRect.left - (faceWidth / 8));
                makeUpView.faceRect.top = Math.max(0, makeUpView.faceRect.top - (faceHeight / 2));
                makeUpView.faceRect.right = Math.max(0, Math.min(myBitmap.getWidth(), makeUpView.faceRect.right + (faceWidth / 8)));
                makeUpView.faceRect.bottom = Math.max(0, Math.min(myBitmap.getHeight(), makeUpView.faceRect.bottom + (faceHeight / 8)));
            } catch (Exception ex) {
                // Toasts and finish belong on the UI thread, so the failure report is posted there
                // from the background thread.
                runOnUiThread(new CouldNotFace());
            }
            return true;
        }

        public void onPreExecute() {

            boolFaceDetect2 = true;

        }

        /**
         * Initializes the mode's layers once, guarded by the isInit flags, then runs the first
         * render with the current colorIndex and strength: 0 and 15 unless the user has already
         * changed them.
         */
        public void onPostExecute(Boolean result) {
            if (result) {
                boolFaceDetect1 = true;
                boolFaceDetect2 = false;
                boolFaceDetect1 = false;
                boolFace = true;
                if (boolFaceDetect2) {
                    return;
                }
                if (optionView.equals(Act_Beauty.Options.LIPCOLOR)) {
                    if (!myLipColor.isInitLip) {
                        myLipColor.LipInit();
                    }
                    // Goes through SERIAL_EXECUTOR like the tap and seek-bar renders, so it never
                    // overlaps them.
                    new ClassLipColor(myLipColor).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
                } else if (optionView.equals(Act_Beauty.Options.BLUSH)) {
                    if (!myLipColor.isInitBlush) {
                        myLipColor.BlushInit(1);
                    }
                    new ClassBlushView(myLipColor).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
                } else if (optionView.equals(Act_Beauty.Options.FOUNDATION)) {
                    if (!myLipColor.isInitBase) {
                        myLipColor.baseInit();
                    }
                    new ClassFoundationView(myLipColor).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
                }
            }
        }

        /**
         * Says lips in lip mode and face otherwise, then closes the activity without setting a
         * result.
         */
        class CouldNotFace implements Runnable {

            public void run() {
                if (optionView.equals(Act_Beauty.Options.LIPCOLOR))
                    showToast("Could not find lips...");
                else
                    showToast("Could not find face...");
                finish();
            }
        }
    }


    /**
     * Renders the lip tint: paints the mouth paths onto the lip mask, blends the mask with the
     * stored lip pixels by multiply, and composites it over the session canvas.
     */
    public class ClassLipColor extends AsyncTask<Void, Void, Void> {
        MakeUpView makeUpView;

        public ClassLipColor(MakeUpView makeUpView) {
            this.makeUpView = makeUpView;
        }


        public Void doInBackground(Void[] params) {
            // A render that starts before these exist draws nothing; onPostExecute still calls
            // applyFilter and invalidate.
            if (makeUpView.lipOuterPaint != null && makeUpView.lipOutPath != null) {
                makeUpView.lipOuterPaint.setColor(BeautyHelper.colorPaletteLip[colorIndex]);
                makeUpView.progress = strength;
                makeUpView.lipCanvas.drawPath(makeUpView.lipOutPath, makeUpView.lipOuterPaint);
                if (boolFace) {
                    makeUpView.lipCanvas.drawPath(makeUpView.lipInPath, makeUpView.lipInnerPaint);
                }

                // Buffer sized to lipRect, with stride equal to its width. lipMaskBitmap must be
                // at least lipRect's width and height, or getPixels and setPixels throw.
                int pixels2[] = new int[makeUpView.lipRect.width() * makeUpView.lipRect.height()];
                makeUpView.lipMaskBitmap.getPixels(pixels2, 0, makeUpView.lipRect.width(), 0, 0,
                        makeUpView.lipRect.width(), makeUpView.lipRect.height());
                // Whatever the blend leaves in pixels2 is written back as the new mask on the next
                // step.
                BeautyHelper.colorBlendMultiply(makeUpView.lipPixels, pixels2);

                makeUpView.lipMaskBitmap.setPixels(pixels2, 0, makeUpView.lipRect.width(), 0, 0,
                        makeUpView.lipRect.width(), makeUpView.lipRect.height());
                // The session canvas is first repainted from savedSessionBitmap, and the tinted
                // mask is then drawn on top of it.
                makeUpView.sessionCanvas.drawBitmap(makeUpView.savedSessionBitmap, 0, 0, makeUpView.paintBtm);
                // Alpha is strength times 6: 15 gives 90 and the maximum 25 gives 150.
                makeUpView.lipDrawPaint.setAlpha(makeUpView.progress * 6);
                if (makeUpView.lipMaskBitmap != null && !makeUpView.lipMaskBitmap.isRecycled()) {
                    makeUpView.sessionCanvas.drawBitmap(makeUpView.lipMaskBitmap, makeUpView.lipRect.left,
                            makeUpView.lipRect.top, makeUpView.lipDrawPaint);

                    // The mask is cleared to transparent after compositing, so the next render
                    // draws its paths onto an empty mask; pixels2 is reused as the zero buffer.
                    for (int i = 0; i < pixels2.length; i++) {
                        pixels2[i] = 0;
                    }

                    makeUpView.lipMaskBitmap.setPixels(pixels2, 0, makeUpView.lipRect.width(), 0, 0,
                            makeUpView.lipRect.width(), makeUpView.lipRect.height());
                }
            }
            return null;
        }

        public void onPreExecute() {
        }

        /**
         * Runs on the UI thread after the background drawing, passing the result through
         * applyFilter and redrawing the view.
         */
        public void onPostExecute(Void result) {

            makeUpView.applyFilter();
            makeUpView.invalidate();
        }
    }


    /**
     * Renders blush on left and right cheek areas, each with its own bitmap, path, rectangle and
     * pixel buffer, but sharing one paint and one alpha.
     */
    public class ClassBlushView extends AsyncTask<Void, Void, Void> {
        MakeUpView makeUpView;

        public ClassBlushView(MakeUpView makeUpView) {
            this.makeUpView = makeUpView;
        }


        /**
         * Skips everything until blushDrawPaint exists; otherwise it resets the session canvas
         * from savedSessionBitmap and draws each cheek in turn.
         */
        public Void doInBackground(Void[] params) {
            if (makeUpView.blushDrawPaint != null) {
                makeUpView.sessionCanvas.drawBitmap(makeUpView.savedSessionBitmap, 0, 0, null);
                makeUpView.progress = strength;
                // Blush alpha uses the same strength-times-6 scale as lips.
                makeUpView.blushDrawPaint.setAlpha(makeUpView.progress * 6);
                // Holds the region of savedSessionBitmap under blushLeftRect. That rectangle must
                // lie inside savedSessionBitmap, and blushLeftPix needs at least width times
                // height entries.
                int[] pixels0 = new int[makeUpView.blushLeftRect.width() * makeUpView.blushLeftRect.height()];
                makeUpView.blushPaint.setColor(BeautyHelper.colorPaletteBlush[colorIndex]);
                makeUpView.blushLeftCanvas.drawPath(makeUpView.blushLeftPath, makeUpView.blushPaint);

                makeUpView.savedSessionBitmap.getPixels(pixels0, 0, makeUpView.blushLeftRect.width(), makeUpView.blushLeftRect.left,
                        makeUpView.blushLeftRect.top, makeUpView.blushLeftRect.width(), makeUpView.blushLeftRect.height());
                makeUpView.blushLeftBitmap.getPixels(makeUpView.blushLeftPix, 0, makeUpView.blushLeftRect.width(), 0, 0,
                        makeUpView.blushLeftRect.width(), makeUpView.blushLeftRect.height());
                // The photo region is the base layer and blushLeftPix the blend layer. Whatever
                // the blend leaves in blushLeftPix becomes the new left blush bitmap.
                BeautyHelper.colorBlendSoftLight(pixels0, makeUpView.blushLeftPix);
                makeUpView.blushLeftBitmap.setPixels(makeUpView.blushLeftPix, 0, makeUpView.blushLeftRect.width(), 0,
                        0, makeUpView.blushLeftRect.width(), makeUpView.blushLeftRect.height());

                if (makeUpView.blushLeftBitmap != null && !makeUpView.blushLeftBitmap.isRecycled()) {
                    makeUpView.sessionCanvas.drawBitmap(makeUpView.blushLeftBitmap, makeUpView.blushLeftRect.left,
                            makeUpView.blushLeftRect.top, makeUpView.blushDrawPaint);

                    // pixels0 is zeroed and reused to clear the left blush bitmap, so the next
                    // render paints its path onto a transparent layer.
                    for (int i = 0; i < pixels0.length; i++) {
                        pixels0[i] = 0;
                    }

                    makeUpView.blushLeftBitmap.setPixels(pixels0, 0, makeUpView.blushLeftRect.width(), 0, 0,
                            makeUpView.blushLeftRect.width(), makeUpView.blushLeftRect.height());

                    // The right cheek runs only inside the left bitmap's check, so a recycled left
                    // bitmap skips both sides.
                    int pixels[] = new int[makeUpView.blushRightRect.width() * makeUpView.blushRightRect.height()];
                    makeUpView.blushRightCanvas.drawPath(makeUpView.blushRightPath, makeUpView.blushPaint);

                    makeUpView.savedSessionBitmap.getPixels(pixels, 0, makeUpView.blushRightRect.width(), makeUpView.blushRightRect.left,
                            makeUpView.blushRightRect.top, makeUpView.blushRightRect.width(), makeUpView.blushRightRect.height());
                    makeUpView.blushRightBitmap.getPixels(makeUpView.blushRightPix, 0, makeUpView.blushRightRect.width(), 0, 0,
                            makeUpView.blushRightRect.width(), makeUpView.blushRightRect.height());
                    BeautyHelper.colorBlendSoftLight(pixels, makeUpView.blushRightPix);
                    makeUpView.blushRightBitmap.setPixels(makeUpView.blushRightPix, 0, makeUpView.blushRightRect.width(), 0,
                            0, makeUpView.blushRightRect.width(), makeUpView.blushRightRect.height());

                    if (makeUpView.blushRightBitmap != null && !makeUpView.blushRightBitmap.isRecycled()) {
                        makeUpView.sessionCanvas.drawBitmap(makeUpView.blushRightBitmap, makeUpView.blushRightRect.left,
                                makeUpView.blushRightRect.top, makeUpView.blushDrawPaint);

                        for (int i = 0; i < pixels.length; i++) {
                            pixels[i] = 0;
                        }

                        makeUpView.blushRightBitmap.setPixels(pixels, 0, makeUpView.blushRightRect.width(), 0, 0,
                                makeUpView.blushRightRect.width(), makeUpView.blushRightRect.height());
                    }
                }
            }

            return null;
        }

        public void onPreExecute() {

        }

        public void onPostExecute(Void result) {

            makeUpView.applyFilter();
            makeUpView.invalidate();
        }
    }

    /**
     * Renders foundation: a tinted oval the size of faceRect with blurred white shapes over it,
     * blended with the photo region under faceRect and composited at that rectangle's position.
     */
    public class ClassFoundationView extends AsyncTask<Void, Void, Void> {
        MakeUpView makeUpView;

        public ClassFoundationView(MakeUpView makeUpView) {
            this.makeUpView = makeUpView;
        }


        /**
         * Nothing is drawn until both baseDrawPaint and borderTop exist.
         */
        public Void doInBackground(Void[] params) {
            if (makeUpView.baseDrawPaint != null && makeUpView.borderTop != null) {
                makeUpView.sessionCanvas.drawBitmap(makeUpView.savedSessionBitmap, 0, 0, null);
                makeUpView.progress = strength;
                // Foundation alpha is strength times 10: 15 gives 150 and 25 gives 250.
                makeUpView.baseDrawPaint.setAlpha(makeUpView.progress * 10);
                int[] pixels = new int[makeUpView.faceRect.width() * makeUpView.faceRect.height()];
                makeUpView.basePaint.setColor(BeautyHelper.colorPaletteBase[colorIndex]);
                // The oval spans the base bitmap's full width and height; the bitmap's origin maps
                // to faceRect.left and faceRect.top when composited.
                makeUpView.baseCanvas.drawOval(new RectF(0, 0, makeUpView.faceRect.width(), makeUpView.faceRect.height()), makeUpView.basePaint);
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                // A fixed 10 px blur softens the white shapes drawn over the eye and mouth paths.
                paint.setMaskFilter(new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL));
                makeUpView.baseCanvas.drawPath(makeUpView.baseEyePathLeft, paint);
                makeUpView.baseCanvas.drawPath(makeUpView.baseEyePathRight, paint);
                makeUpView.baseCanvas.drawPath(makeUpView.baseMouthPath, paint);
                // The border blur scales with the face: a faceRect 480 px wide gives 480 / 12 =
                // 40. Integer division happens before the float cast, so a width of 47 gives 3.
                paint.setMaskFilter(new BlurMaskFilter((float) (makeUpView.faceRect.width() / 12), BlurMaskFilter.Blur.NORMAL));
                makeUpView.baseCanvas.drawPath(makeUpView.borderTop, paint);
                makeUpView.baseCanvas.drawPath(makeUpView.borderRight, paint);
                makeUpView.baseCanvas.drawPath(makeUpView.borderBottom, paint);
                makeUpView.baseCanvas.drawPath(makeUpView.borderLeft, paint);
                makeUpView.savedSessionBitmap.getPixels(pixels, 0, makeUpView.faceRect.width(), makeUpView.faceRect.left, makeUpView.faceRect.top,
                        makeUpView.faceRect.width(), makeUpView.faceRect.height());
                makeUpView.baseBitmap.getPixels(makeUpView.basePix, 0, makeUpView.faceRect.width(), 0, 0,
                        makeUpView.faceRect.width(), makeUpView.faceRect.height());
                // The last argument picks the blend variant: 2 for palette entry 0, and 1 for
                // every other color.
                BeautyHelper.colorBlendBase(pixels, makeUpView.basePix, makeUpView.faceRect.width(), makeUpView.faceRect.height(), colorIndex == 0 ? 2 : 1);
                makeUpView.baseBitmap.setPixels(makeUpView.basePix, 0, makeUpView.faceRect.width(), 0,
                        0, makeUpView.faceRect.width(), makeUpView.faceRect.height());

                if (makeUpView.baseBitmap != null && !makeUpView.baseBitmap.isRecycled()) {
                    makeUpView.sessionCanvas.drawBitmap(makeUpView.baseBitmap, makeUpView.faceRect.left, makeUpView.faceRect.top, makeUpView.baseDrawPaint);
                }
            }
            return null;
        }

        public void onPreExecute() {
        }

        public void onPostExecute(Void result) {

            makeUpView.applyFilter();
            makeUpView.invalidate();
        }
    }

    // Shows the original photo while pressed and the edited one on release
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true below claims the gesture, so MOVE and UP still reach this listener after
        // DOWN. Each case invalidates so the view redraws from the filter canvas.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                myLipColor.filterCanvas.drawBitmap(myBitmap, 0, 0, null);
                myLipColor.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                myLipColor.filterCanvas.drawBitmap(myBitmap, 0, 0, null);
                myLipColor.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                myLipColor.filterCanvas.drawBitmap(myLipColor.sessionBitmap, 0, 0, null);
                myLipColor.invalidate();
                break;
        }
        return true;

    }

    /**
     * Static so that a new toast cancels the previous one, even across instances. It is built from
     * the application context.
     */
    private static Toast strMsg;

    public void showToast(String message) {
        if (strMsg != null) {
            strMsg.cancel();
        }
        strMsg = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        strMsg.show();
    }


    //start on back press code

    public static Intent adIntent;
    /**
     * Static counter that rotates the ad choice in showad_onbackpress_result, so the rotation
     * carries over between instances in the same process.
     */
    private static int adpref;


    /**
     * Chooses which ad, if any, to show before returning the result, from three flags in the
     * "admobad" preferences; a missing flag counts as "1". Branches that show no ad set the result
     * and finish here, and the others leave that step to shoadmob or showfacbook.
     */
    public void showad_onbackpress_result(Context context, final Intent intent, final int resultcode) {
        SharedPreferences pref = context.getSharedPreferences("admobad", MODE_PRIVATE);

        String Enable_admob = pref.getString("admobenable", "1");
        String Enable_facebook = pref.getString("facebookenable", "1");
        String Enable_unity = pref.getString("unityenable", "1");

        // With all three flags on, adpref cycles 0, 1, 2: showfacbook, then shoadmob, then
        // ApplicationClass.showStartApp with an immediate result, and back to 0.
        if (Enable_admob.equalsIgnoreCase("1")
                && Enable_unity.equalsIgnoreCase("1")
                && Enable_facebook.equalsIgnoreCase("1")) {


            if (adpref == 0) {
                adpref = 1;
                showfacbook(context, intent, resultcode);
            } else if (adpref == 1) {
                adpref = 2;
                shoadmob(context, intent, resultcode);
            } else {
                adpref = 0;
                ApplicationClass.showStartApp(context, null);
                setResult(resultcode, intent);
                finish();
            }


        } else if (Enable_admob.equalsIgnoreCase("1")
                && Enable_unity.equalsIgnoreCase("1")) {

            // In the two-flag branches any nonzero value, including 2 left by the three-flag
            // cycle, takes the else path and resets adpref to 0.
            if (adpref == 0) {
                adpref = 1;
                shoadmob(context, intent, resultcode);
            } else {
                adpref = 0;
                ApplicationClass.showStartApp(context, null);
                setResult(resultcode, intent);
                finish();
            }
        } else if (Enable_unity.equalsIgnoreCase("1")
                && Enable_facebook.equalsIgnoreCase("1")) {

            if (adpref == 0) {
                adpref = 1;
                showfacbook(context, intent, resultcode);
            } else {
                adpref = 0;
                ApplicationClass.showStartApp(context, null);
                setResult(resultcode, intent);
                finish();
            }
        } else if (Enable_admob.equalsIgnoreCase("1")
                && Enable_facebook.equalsIgnoreCase("1")) {

            // Both paths here go through an ad method, so the result is set by whichever one runs.
            if (adpref == 0) {
                adpref = 1;
                showfacbook(context, intent, resultcode);
            } else {
                adpref = 0;
                shoadmob(context, intent, resultcode);
            }
        } else {


            // At most one flag is on here: facebookenable is checked first, then admobenable, then
            // unityenable. With none on, the result is returned directly.
            if (Enable_facebook.equalsIgnoreCase("1")) {
                showfacbook(context, intent, resultcode);
            } else if (Enable_admob.equalsIgnoreCase("1")) {
                shoadmob(context, intent, resultcode);
            } else if (Enable_unity.equalsIgnoreCase("1")) {
                ApplicationClass.showStartApp(context, null);
                setResult(resultcode, intent);
                finish();
            } else {
                try {
                    setResult(resultcode, intent);
                    finish();
                } catch (Exception e) {
                }
            }


        }
    }


    /**
     * If the ad held in ApplicationClass.admob is loaded, it is shown and the result is returned
     * when it closes. Otherwise a reload starts and the result is returned at once.
     */
    public void shoadmob(final Context context, final Intent intent, final int resultcode) {
        if (ApplicationClass.admob.isLoaded()) {
            // With a null intent a three-second countdown dialog comes before the ad.
            // showad_onbackpress_result always passes the Done intent, so calls from this class
            // take the else branch.
            if (intent == null) {
                final Dialog dialog = new Dialog(context);
                View view = LayoutInflater.from(context).inflate(R.layout.adloadinground, null);
                dialog.setContentView(view);
                dialog.setCancelable(false);
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                final CircularProgressIndicator circular_progress = view.findViewById(R.id.circular_progress);
                circular_progress.setProgress(0, 100);

                // Hourglass counts 3000 ms down, ticking every 100 ms. The dialog cannot be
                // cancelled, so the user waits for the full countdown.
                new Hourglass(3000, 100) {

                    @Override
                    public void onTimerTick(long timeRemaining) {
                        // Integer division turns the remaining time into a percentage: 3000 ms
                        // gives 300 / 3 = 100, 1500 ms gives 50, and 2950 ms gives 295 / 3 = 98.
                        double percent = (timeRemaining / 10) / 3;
                        circular_progress.setProgress(percent, 100);
                    }

                    @Override
                    public void onTimerFinish() {

                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }


                        ApplicationClass.admob.show();
                        ApplicationClass.admob.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // Loads a new ad into the shared field so the next call has one,
                                // then returns the result.
                                ApplicationClass.admob = ApplicationClass.loadadadmob(context);

                                try {
                                    setResult(resultcode, intent);
                                    finish();
                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                }.startTimer();
            } else {

                ApplicationClass.admob.show();
                ApplicationClass.admob.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        ApplicationClass.admob = ApplicationClass.loadadadmob(context);

                        try {
                            setResult(resultcode, intent);
                            finish();
                        } catch (Exception e) {
                        }
                    }
                });

            }
        } else {

            // Starts loading an ad for next time and returns the result without waiting.
            ApplicationClass.admob = ApplicationClass.loadadadmob(context);
            try {
                setResult(resultcode, intent);
                finish();
            } catch (Exception e) {
            }

        }
    }

    /**
     * If the ad held in ApplicationClass.facbook is loaded, a three-second countdown dialog runs
     * and the ad is shown. Otherwise the ad is reloaded and the result is returned at once.
     */
    public void showfacbook(final Context context, final Intent intent, final int resultcode) {

        if (ApplicationClass.facbook.isAdLoaded()) {
            final Dialog dialog = new Dialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.adloadinground, null);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            final CircularProgressIndicator circular_progress = view.findViewById(R.id.circular_progress);
            circular_progress.setProgress(0, 100);

            new Hourglass(3000, 100) {

                @Override
                public void onTimerTick(long timeRemaining) {
                    double percent = (timeRemaining / 10) / 3;
                    circular_progress.setProgress(percent, 100);
                }

                @Override
                public void onTimerFinish() {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }


                    // The Done intent is kept in the static adIntent. On this path the method
                    // itself neither sets a result nor finishes.
                    adIntent = intent;
                    ApplicationClass.facbook.show();

                }

            }.startTimer();


        } else {

            ApplicationClass.facbook = ApplicationClass.loadad(context);
            try {
                setResult(resultcode, intent);
                finish();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Creates a StartAppAd for the given context, stores it in ApplicationClass.startAppAd and
     * starts loading it in automatic mode.
     */
    public static void loadStartApp(Context context) {
        ApplicationClass.startAppAd = new StartAppAd(context);
        ApplicationClass.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
    }
}
