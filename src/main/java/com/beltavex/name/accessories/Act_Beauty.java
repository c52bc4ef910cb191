/*
 * Hosts the beauty-editing hub screen. It loads the shared image path into a screen-width bitmap,
 * shows it, and runs dlib face detection in a background task that fills static and instance
 * fields with landmark points and the face box. Tapping an option highlights its icon and opens a
 * tool activity for result, passing the current image path. The returned image URI replaces the
 * displayed bitmap and becomes the path handed to the next tool. Done hands the path toward the
 * filter screen through an ad helper, and back deletes the temp folder and its gallery records. A
 * group of ad methods rotates between networks using a static counter, and each path finishes this
 * activity with a result once an ad is closed or skipped.
 */
package com.beltavex.name.accessories;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.beltavex.adapter.base.Face;
import com.beltavex.adapter.base.Global;
import com.beltavex.adapter.base.Landmark;
import com.beltavex.adapter.base.ResizeImage;
import com.beltavex.name.selfie.Act_Filters;
import com.sysanor.AdManager;
import com.sysanor.ApplicationClass;
import com.ankushgrover.hourglass.Hourglass;
import com.google.android.gms.ads.AdListener;
import com.jkygames.camb620selfie.photoeditor.R;
import com.ltsstudio.camb620.Splash.SubFile.Glob;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.tzutalin.dlib.FaceLandmark;
import com.tzutalin.dlib.PeopleDet;
import com.tzutalin.dlib.VisionDetRet;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the seven option rows share one onClick that dispatches by
 * view id.
 */
public class Act_Beauty extends Activity implements View.OnClickListener {
	public static final String name ="i10";
    /**
     * Rotation counter for showad_onbackpress_result. It is static, so the rotation position
     * carries over between instances of this activity in the same process.
     */
    private static int adpref = 0;
    /**
     * The last toast shown by showToast, kept static so a new message can cancel the old one
     * first.
     */
    private static Toast strMsg;
    /**
     * Holds the intent passed to showfacbook, written just before that ad is shown; it is static,
     * so it stays reachable after the call returns.
     */
    public static Intent adIntent;
    private ImageView imgBeautyBlemish, imgBeautyBlur, imgBeautyWhite,
            imgBeautyLips, imgBeautyBlush, imgBeautyEye, imgBeautyFoundation,
            imgEditor;
    private TextView txtBeautyBlemish, txtBeautyBlur, txtBeautyWhite, txtBeautyLips,
            txtBeautyBlush, txtBeautyEye, txtBeautyFoundation, txtBeautyEditor;
    private LinearLayout linBeautyBlemish, linBeautyBlur, linBeautyWhite,
            linBeautyLips, linBeautyBlush, linBeautyEyes, linBeautyFoundation;
    /**
     * Set from the URI a tool returns; it stays null until the first tool result is loaded.
     */
    public Uri bitmapUri = null;
    /**
     * Tells Act_Beauty_Lip which of its three tools to run, sent under the extra key
     * isBlushChecked.
     */
    public enum Options
    {
        LIPCOLOR,BLUSH,FOUNDATION
    }
    ;
    private LinearLayout linDone;
    /**
     * The displayed bitmap and the input to face detection; it is recycled and replaced when a
     * tool returns an image.
     */
    public Bitmap myBitmaps;
    /**
     * selectColor tints the icon of the option just tapped; the other icons get unSelectColor.
     */
    private int unSelectColor, selectColor;
    public Context myContex;
    /**
     * Path handed to every tool and to the filter screen. It starts as Glob.shareuri and is
     * replaced by the returned URI's path after each edit.
     */
    public String strBitmapPath;
    /**
     * Request codes for startActivityForResult. onActivityResult compares the child's result code
     * against these same values, so a tool's image is only reloaded when the tool finishes with
     * one of them as its result code.
     */
    private int requestEye = 100, requestLipTools = 200, index300 = 300, requestSmooth = 400,
    requestWhiten = 500;
    // ==============================================Detecting
    // Eye===============================
    public static List<Landmark> faceLandPoints;
    /**
     * mFaceRects holds left, top, right and bottom of the last detected face, and mRects mirrors
     * the same four values as a Rect.
     */
    public static int[] mFaceRects;
    public static Rect mRects;
    public Rect mRect;
    /**
     * Eye and slim landmark groups taken from the Face built after detection; they stay empty
     * lists if detection throws before that point.
     */
    public List<Landmark> pointLeftEye = new ArrayList<Landmark>();
    public List<Landmark> pointRightEye = new ArrayList<Landmark>();
    public List<Landmark> pointSlimLeft = new ArrayList<Landmark>(), pointSlimRIght = new ArrayList<Landmark>();
    private int height;
    /**
     * Platform API level, passed to ScanFile.refreshAlbum when a file is deleted outside the media
     * store.
     */
    public int sdkInt;

	private CardView ads1;
    /**
     * Order matters here: requestWindowFeature must run before setContentView, and FaceDetectTask
     * starts only after myBitmaps is decoded, because the task reads it from the background
     * thread.
     */
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_new);
        ads1 = findViewById(R.id.ads1);
        new AdManager(Act_Beauty.this).loadNativeBanner(ads1);
		findViewById(R.id.back3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Starts the options screen without finishing this one, so this activity stays on
				// the back stack.
				startActivity(new Intent(Act_Beauty.this,Act_Option.class));

			}
		});
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        myContex = this;
        selectColor = getResources().getColor(R.color.button_selected);
        // for get Eye Points
        faceLandPoints = new ArrayList<Landmark>();
        // The detection targets are recreated on each onCreate, so a new detection does not append
        // to points left by an earlier instance.
        mFaceRects = new int[4];
        mRects = new Rect();
        scanFile = new ScanFile(myContex);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Only the height is kept; the width is used directly below as the scaling target.
        height = displaymetrics.heightPixels;
        sdkInt = Build.VERSION.SDK_INT;
        strBitmapPath = Glob.shareuri;

        // Decodes the shared image through ResizeImage, scaled against the screen width in pixels.
        myBitmaps = new ResizeImage().getScaledBitamp(strBitmapPath, displaymetrics.widthPixels);

        imgEditor = findViewById(R.id.mainBitmap);
        linDone = findViewById(R.id.linMainDone);

        imgEditor.setImageBitmap(myBitmaps);

        // Must run before any active* method, since those tint the icons looked up here.
        findViewByIds();


        linBeautyBlemish = findViewById(R.id.linMainBlemish);
        linBeautyLips = findViewById(R.id.linMainColor);
        linBeautyEyes = findViewById(R.id.linMainEye);
        linBeautyBlush = findViewById(R.id.linMainBlush);
        linBeautyWhite = findViewById(R.id.linMainWhiten);
        linBeautyBlur = findViewById(R.id.linMainBlur1);
        linBeautyFoundation = findViewById(R.id.linMainFoundation);

        linBeautyBlemish.setOnClickListener(this);
        linBeautyLips.setOnClickListener(this);
        linBeautyEyes.setOnClickListener(this);
        linBeautyBlush.setOnClickListener(this);
        linBeautyWhite.setOnClickListener(this);
        linBeautyBlur.setOnClickListener(this);
        linBeautyFoundation.setOnClickListener(this);
        // Runs detection off the main thread. The non-cancelable dialog stays up until
        // onPostExecute or CouldFindFace dismisses it.
        new FaceDetectTask().execute();
        linDone.setOnClickListener(new DoneClick());
    }

    /**
     * Cancels the previous toast first, so quick repeated messages replace each other instead of
     * queuing.
     */
    public void showToast(String msg) {
        if (strMsg != null) {
            strMsg.cancel();
        }

        strMsg = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        strMsg.show();
    }

    /**
     * Looks up the option icons and labels used by the active* tint methods; the row containers
     * are looked up in onCreate.
     */
    private void findViewByIds() {
        imgBeautyBlemish = findViewById(R.id.imgMainBlemish);
        imgBeautyEye = findViewById(R.id.imgMainEye);
        imgBeautyLips = findViewById(R.id.imgMainColor);
        imgBeautyBlush = findViewById(R.id.imgMainBlush);
        imgBeautyBlur = findViewById(R.id.imgMainBlur1);
        imgBeautyWhite = findViewById(R.id.imgMainWhiten);
        imgBeautyFoundation = findViewById(R.id.imgMainFoundation);
        txtBeautyBlemish = findViewById(R.id.txtMainBlemish);
        txtBeautyEye = findViewById(R.id.txtMainEye);
        txtBeautyLips = findViewById(R.id.txtMainColor);
        txtBeautyBlush = findViewById(R.id.txtMainBlush);
        txtBeautyBlur = findViewById(R.id.txtMainBlur1);
        txtBeautyWhite = findViewById(R.id.txtMainWhiten);
        txtBeautyEditor = findViewById(R.id.txtMainHeader);
        txtBeautyFoundation = findViewById(R.id.txtMainFoundation);
    }

    /**
     * Matches on resultCode alone, and requestCode is not checked. Any child that finishes with
     * 100, 200, 300, 400 or 500 triggers a reload of the image from the returned data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == index300 || resultCode == requestSmooth || resultCode == requestLipTools || resultCode == requestEye || resultCode == requestWhiten) {
            // The old bitmap is recycled before it is replaced. If loadReturnedImage then
            // returns null (no data URI or a failed decode), the editor view is left with no
            // image.
            if (myBitmaps != null && !myBitmaps.isRecycled()) {
                myBitmaps.recycle();
                myBitmaps = null;
                System.gc();
            }
            // For example, a child that finishes with result 100 and a data URI: the bitmap is
            // decoded from that URI, and strBitmapPath becomes the URI's path for the next tool.
            myBitmaps = loadReturnedImage(data, resultCode, requestCode);
            imgEditor.setImageBitmap(myBitmaps);
        }
        // A cancel has result code 0, so it never enters the reload branch above; the current
        // bitmap is simply shown again.
        if (resultCode == RESULT_CANCELED) {
            imgEditor.setImageBitmap(myBitmaps);
        }
    }
    ScanFile scanFile;
    /**
     * super.onBackPressed finishes this activity first. The cleanup below still runs in this call,
     * and then the options screen is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // The static landmark list is cleared so the next instance does not reuse these
            // points.
            faceLandPoints.clear();
            if (myBitmaps != null && !myBitmaps.isRecycled()) {
                // The view is detached from the bitmap before recycling, so it never draws a
                // recycled bitmap.
                imgEditor.setImageBitmap(null);
                myBitmaps.recycle();
                myBitmaps = null;
                System.gc();
            }
            // Everything under the temp folder is removed. Any exception during cleanup is
            // swallowed, so navigation to the options screen still happens.
            File myFile = new File(Global.TEMP_FOLDER_NAME);
            if (myFile.exists()) {
                DeleteRecursive(myFile);
            }
        } catch (Exception e) {
        }
        startActivity(new Intent(Act_Beauty.this,Act_Option.class));
    }

    /**
     * Deletes depth-first: children first, then the directory itself, since a non-empty directory
     * cannot be deleted. After each child is handled, deleteFromGallery also drops its media-store
     * record by path. For example, temp/a.jpg is deleted and its gallery record removed, and then
     * temp itself is deleted.
     */
    public void DeleteRecursive(File fileOrDirectory) {
        // Refreshes sdkInt for the refreshAlbum call that deleteFromGallery may make.
        sdkInt = android.os.Build.VERSION.SDK_INT;
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
                deleteFromGallery(child.getPath());
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Looks up the image row whose DATA column equals the given path, then either deletes that row
     * through the provider or falls back to deleting the file directly. The cursor is closed after
     * either branch.
     */
    private void deleteFromGallery(String fdelete) {
        // Set up the projection (we only need the ID)
        String[] projection = {MediaStore.Images.Media._ID};
        // Match on the file path
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{fdelete};
        // Query for the ID of the media matching the file path
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
        // Only the first matching row is used.
        if (c.moveToFirst()) {
            // We found the ID. Deleting the item via the content provider will also remove the file
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        } else {
            // File not found in media store DB
            File file1 = new File(fdelete);
            file1.delete();
            // Asks ScanFile to refresh the album for the removed path, passing the API level read
            // in DeleteRecursive.
            new ScanFile().refreshAlbum(this, fdelete, sdkInt);
        }
        c.close();
    }
    /**
     * Decodes the image behind the returned data URI at full size through MediaStore, then records
     * that URI and its path so the next tool opens the edited image. It returns null when the
     * intent has no URI, and also when anything throws, such as a null intent or a failed decode.
     * In those cases bitmapUri and strBitmapPath keep their old values.
     */
    private Bitmap loadReturnedImage(Intent imageReturnedIntent, int resultcode, int reqcode) {
        try {
            Uri selectedImage = imageReturnedIntent.getData();
            if (selectedImage == null) {
                return null;
            }
            Bitmap temp_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
            bitmapUri = selectedImage;
            strBitmapPath = bitmapUri.getPath().toString();
            return temp_bitmap;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Each active* method tints the tapped icon with selectColor and the other six with
     * unSelectColor, so only one option appears selected.
     */
    private void activeWhitten() {
        imgBeautyBlemish.setColorFilter(unSelectColor);
        imgBeautyLips.setColorFilter(unSelectColor);
        imgBeautyBlush.setColorFilter(unSelectColor);
        imgBeautyBlur.setColorFilter(unSelectColor);
        imgBeautyFoundation.setColorFilter(unSelectColor);
        imgBeautyWhite.setColorFilter(selectColor);
        imgBeautyEye.setColorFilter(unSelectColor);
    }

    private void activeBlur() {
        imgBeautyBlemish.setColorFilter(unSelectColor);
        imgBeautyLips.setColorFilter(unSelectColor);
        imgBeautyBlush.setColorFilter(unSelectColor);
        imgBeautyBlur.setColorFilter(selectColor);
        imgBeautyFoundation.setColorFilter(unSelectColor);
        imgBeautyWhite.setColorFilter(unSelectColor);
        imgBeautyEye.setColorFilter(unSelectColor);
    }

    private void activeEyes() {
        imgBeautyBlemish.setColorFilter(unSelectColor);
        imgBeautyLips.setColorFilter(unSelectColor);
        imgBeautyBlush.setColorFilter(unSelectColor);
        imgBeautyBlur.setColorFilter(unSelectColor);
        imgBeautyFoundation.setColorFilter(unSelectColor);
        imgBeautyWhite.setColorFilter(unSelectColor);
        imgBeautyEye.setColorFilter(selectColor);
    }

    private void activeBlush() {
        imgBeautyBlemish.setColorFilter(unSelectColor);
        imgBeautyLips.setColorFilter(unSelectColor);
        imgBeautyBlush.setColorFilter(selectColor);
        imgBeautyBlur.setColorFilter(unSelectColor);
        imgBeautyFoundation.setColorFilter(unSelectColor);
        imgBeautyWhite.setColorFilter(unSelectColor);
        imgBeautyEye.setColorFilter(unSelectColor);
    }

    private void activeLips() {
        imgBeautyBlemish.setColorFilter(unSelectColor);
        imgBeautyLips.setColorFilter(selectColor);
        imgBeautyBlush.setColorFilter(unSelectColor);
        imgBeautyBlur.setColorFilter(unSelectColor);
        imgBeautyFoundation.setColorFilter(unSelectColor);
        imgBeautyWhite.setColorFilter(unSelectColor);
        imgBeautyEye.setColorFilter(unSelectColor);
    }

    private void activeBlemish() {
        imgBeautyBlemish.setColorFilter(selectColor);
        imgBeautyLips.setColorFilter(unSelectColor);
        imgBeautyBlush.setColorFilter(unSelectColor);
        imgBeautyBlur.setColorFilter(unSelectColor);
        imgBeautyFoundation.setColorFilter(unSelectColor);
        imgBeautyWhite.setColorFilter(unSelectColor);
        imgBeautyEye.setColorFilter(unSelectColor);
    }

    private void activeFoundation() {
        imgBeautyBlemish.setColorFilter(unSelectColor);
        imgBeautyLips.setColorFilter(unSelectColor);
        imgBeautyBlush.setColorFilter(unSelectColor);
        imgBeautyBlur.setColorFilter(unSelectColor);
        imgBeautyFoundation.setColorFilter(selectColor);
        imgBeautyWhite.setColorFilter(unSelectColor);
        imgBeautyEye.setColorFilter(unSelectColor);
    }

    /**
     * Set by FaceDetectTask before copyDatToSdcard runs; the copy writes to this path, so it must
     * be set first.
     */
    String modelPath;
    // ================================Face Detection========================================
    public void copyDatToSdcard() {
        InputStream in = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
        FileOutputStream out;
        try {
            out = new FileOutputStream(modelPath);
            // The buffer holds 4096 bytes; for example, a 10000-byte resource can be copied as
            // writes of 4096, 4096 and 1808 bytes.
            byte[] buff = new byte[1024 * 4];
            int read = 0;
            try {
                // Copies in 4 KB chunks until read returns 0 or less. Streams are closed in
                // finally even if a write fails partway, and a partial copy is deleted so the
                // next run copies the model again.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                new File(modelPath).delete();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception exception) {
        }
    }

    // ==========================Eye
// Detection====================================================================
    private class FaceDetectTask extends AsyncTask<Void, Void, Void> {
        /**
         * The progress dialog is built when the task is constructed, which happens on the main
         * thread in onCreate, and it is shown in onPreExecute.
         */
        AlertDialog dialog = new SpotsDialog.Builder().setContext(myContex).setCancelable(false).setMessage("Detecting Face...").build();

        public FaceDetectTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs dlib detection on myBitmaps with the model file, then builds a Face from the
            // collected points to split out the eye and slim landmark groups. All of this work,
            // including the field writes, happens on the background thread.
            try {
                modelPath = new File(getFilesDir().getAbsolutePath()
                        + "/shape_detector.dat").toString();
                // The landmark model is copied out of raw resources only once, into app-private
                // storage. Later runs reuse the file at modelPath.
                if (!new File(modelPath).exists()) {
                    copyDatToSdcard();
                }
                // ====================== For face detection
                // ==========================================
                PeopleDet fDet = new PeopleDet();
                // results holds the detections found in myBitmaps.
                List<VisionDetRet> results = fDet
                        .detBitmapFace(myBitmaps, modelPath);

                // With several faces, the box fields are overwritten on each pass and end up
                // holding the last face, while faceLandPoints keeps growing. Each face's points
                // are appended, and numbering restarts at 0 for every face. If each face yields 68
                // points, two faces give 136 entries, with indices 0 to 67 appearing twice.
                for (VisionDetRet detectedFaces : results) {
                    mFaceRects[0] = detectedFaces.getLeft();
                    mFaceRects[1] = detectedFaces.getTop();
                    mFaceRects[2] = detectedFaces.getRight();
                    mFaceRects[3] = detectedFaces.getBottom();
                    mRects.left = mFaceRects[0];
                    mRects.top = mFaceRects[1];
                    mRects.right = mFaceRects[2];
                    mRects.bottom = mFaceRects[3];
                    // FaceLandmark.mLandmarkPoints is a shared static list. It is cleared and then
                    // pointed at this face's landmarks, which are then copied into faceLandPoints.
                    FaceLandmark.mLandmarkPoints.clear();
                    FaceLandmark.mLandmarkPoints = detectedFaces
                            .getFaceLandmarks();
                    // Copies each point as floats, using its position in the list as its Landmark
                    // index.
                    for (int i = 0; i != detectedFaces.getFaceLandmarks().size(); i++) {
                        PointF mLandmark = new PointF();
                        mLandmark.set((float) FaceLandmark.mLandmarkPoints.get(i).x, (float) FaceLandmark.mLandmarkPoints.get(i).y);
                        faceLandPoints.add(new Landmark(mLandmark, i));
                    }
                }
                // Face receives the accumulated points and the last face box; the eye, slim and
                // rect values below come from it.
                Face fc = new Face(faceLandPoints, mFaceRects);
                pointLeftEye = fc.getLeftEyeLandmarks();
                pointRightEye = fc.getRightEyeLandmarks();
                pointSlimLeft = fc.getLeftSlimLandmarks();
                pointSlimRIght = fc.getRightSlimLandmarks();
                mRect = fc.getFaceRect();

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new CouldFindFace());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
        }

        /**
         * Posted through runOnUiThread, because the toast and dialog calls must happen on the main
         * thread rather than in doInBackground.
         */
        class CouldFindFace implements Runnable {
            @Override
            public void run() {
                showToast("Could not find face...");
                dialog.dismiss();
            }
        }
    }

    // ==========================================================
    // ========================= Option Click
    // ================================
    public void onClick(View view) {
        // Each case tints its icon, then opens a tool with the current strBitmapPath as imagePath.
        // Blush, lip color and foundation all open Act_Beauty_Lip under request code 200 and are
        // told apart only by the Options value.
        switch (view.getId()) {
            case R.id.linMainBlush:
                activeBlush();
                Intent inBeautyBlush = new Intent(this, Act_Beauty_Lip.class);
                inBeautyBlush.putExtra("imagePath", strBitmapPath);
                inBeautyBlush.putExtra("isBlushChecked", Options.BLUSH);
                startActivityForResult(inBeautyBlush, requestLipTools);
                break;
            case R.id.linMainColor:
                activeLips();
                Intent inBeautyLips = new Intent(this, Act_Beauty_Lip.class);
                inBeautyLips.putExtra("imagePath", strBitmapPath);
                inBeautyLips.putExtra("isBlushChecked", Options.LIPCOLOR);
                startActivityForResult(inBeautyLips, requestLipTools);
                break;
            case R.id.linMainEye:


                activeEyes();
                Intent inBeautyEye = new Intent(this, Act_Beauty_Eye.class);
                inBeautyEye.putExtra("imagePath", strBitmapPath);
				// An ad is requested through ApplicationClass with no intent, and the eye tool is
				// started right after this call returns, under request code 100.
				ApplicationClass.showad_foursfully(Act_Beauty.this, null);
                startActivityForResult(inBeautyEye, requestEye);

                break;

            case R.id.linMainFoundation:
                activeFoundation();
                Intent inBeautyFoundation = new Intent(this,
                        Act_Beauty_Lip.class);
                inBeautyFoundation.putExtra("imagePath", strBitmapPath);
                inBeautyFoundation.putExtra("isBlushChecked", Options.FOUNDATION);
                startActivityForResult(inBeautyFoundation, requestLipTools);
                break;
            case R.id.linMainWhiten:
                activeWhitten();
                // Whitening opens under request code 500.
                Intent inBeautyWhiten = new Intent(this, Act_Beauty_White.class);
                inBeautyWhiten.putExtra("imagePath", strBitmapPath);
                startActivityForResult(inBeautyWhiten, requestWhiten);

                break;
            case R.id.linMainBlur1:
                activeBlur();
                Intent inBeautyBlur = new Intent(this, Act_Beauty_Blur.class);
                inBeautyBlur.putExtra("imagePath", strBitmapPath);

                // Same ad as the eye option; the tool opens for result code 400.
                ApplicationClass.showad_foursfully(Act_Beauty.this, null);
                startActivityForResult(inBeautyBlur, requestSmooth);
                break;

        }
    }

    /**
     * Creates a StartAppAd on the given context, starts loading it in automatic mode, and stores
     * it in ApplicationClass.startAppAd.
     */
    public static void loadStartApp(Context context) {
        ApplicationClass.startAppAd = new StartAppAd(context);
        ApplicationClass.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
    }

    /**
     * The filter-screen intent is not started here. It is handed, with the current image path, to
     * ApplicationClass.showad_foursfully.
     */
    class DoneClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Act_Beauty.this, Act_Filters.class);
            intent.putExtra("imagePath", strBitmapPath);
            ApplicationClass.showad_foursfully(Act_Beauty.this, intent);
        }
    }
    /**
     * Picks an ad network from three flags in the admobad preferences, each treated as enabled
     * when its key is missing; the unityenable flag gates the StartApp call. With all three on,
     * adpref rotates through facbook, admob and StartApp. With two on, it alternates between those
     * two, and with one on, that network is used every time. When all are off, this activity
     * finishes at once with the given result. For example, starting from adpref 0 with all on,
     * three calls show facbook, admob and StartApp and leave adpref at 0.
     */
    public void showad_onbackpress_result(Context context,Intent intent,int resultcode){
        SharedPreferences sharedPreferences = context.getSharedPreferences("admobad", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") &&
                sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1") &&
                sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            // adpref is advanced before the ad call, so the next call moves on even if this ad was
            // not loaded.
            if (adpref == 0) {
                adpref = 1;
                showfacbook(context, intent, resultcode);
            } else if (adpref == 1) {
                adpref = 2;
                shoadmob(context, intent, resultcode);
            }else {
                adpref = 0;
                ApplicationClass.showStartApp(context, intent);
            }
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") &&
                sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1")) {
            if (adpref == 0) {
                adpref = 1;
                shoadmob(context, intent, resultcode);
            }else {
                adpref = 0;
                ApplicationClass.showStartApp(context, intent);
            }
        } else if (sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1") &&
                sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            if (adpref == 0) {
                adpref = 1;
                showfacbook(context, intent, resultcode);
            }else {
                adpref = 0;
                ApplicationClass.showStartApp(context, intent);
            }
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") &&
                sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            if (adpref == 0) {
                adpref = 1;
                showfacbook(context, intent, resultcode);
            }else {
                adpref = 0;
                shoadmob(context, intent, resultcode);
            }
        }else if (sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            showfacbook(context, intent, resultcode);
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1")) {
            shoadmob(context, intent, resultcode);
        }  else if (sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1")) {
            ApplicationClass.showStartApp(context, intent);
        }else {
            // No network is enabled, so the result is set and the activity finishes directly.
            try {
                setResult(resultcode, intent);
                Act_Beauty.this.finish();
            }catch (Exception e){}
        }
    }
    /**
     * If the interstitial is loaded, it is shown, and its close listener loads a fresh ad and
     * finishes this activity with the result; with a null intent, a three-second countdown dialog
     * comes first. If it is not loaded, a new load starts and the activity finishes immediately
     * with the result.
     */
    public void shoadmob(final Context context,final Intent intent,final int resultcode) {
        if (ApplicationClass.admob.isLoaded()){
            if (intent == null) {
                final Dialog dialog = new Dialog(context);
                @SuppressLint("InflateParams") final View view = LayoutInflater.from(context).inflate(R.layout.adloadinground, null);
                dialog.setContentView(view);
                dialog.setCancelable(false);
                dialog.show();
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                final CircularProgressIndicator  circular_progress = view.findViewById(R.id.circular_progress);
                circular_progress.setProgress(0, 100);
                // Hourglass(3000, 100) ticks every 100 ms for 3 s, and each tick maps the time
                // left to a percent. 3000 ms gives 3000/10 = 300 and 300/3 = 100, and 1500 ms
                // gives 50. Both divisions are on longs, so 2990 ms gives 299/3 = 99.
                new Hourglass(3000, 100) {
                    @Override
                    public void onTimerTick(long timeRemaining) {
                        long remaining = timeRemaining / 10;
                        double realpercentage = remaining / 3;
                        circular_progress.setProgress(realpercentage, 100);
                    }
                    @Override
                    public void onTimerFinish() {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                        ApplicationClass.admob.show();
                        // The listener is attached after show(), and onAdClosed replaces
                        // ApplicationClass.admob with a newly loaded ad before setting the result.
                        ApplicationClass.admob.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                ApplicationClass.admob = ApplicationClass.loadadadmob(context);
                                try {
                                    setResult(resultcode, intent);
                                    Act_Beauty.this.finish();
                                }catch (Exception e){}
                            }
                        });
                    }
                }.startTimer();
            } else {
                // With an intent, the ad is shown at once, without the countdown.
                ApplicationClass.admob.show();
                ApplicationClass.admob.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        ApplicationClass.admob = ApplicationClass.loadadadmob(context);
                        try {
                            setResult(resultcode, intent);
                            Act_Beauty.this.finish();
                        }catch (Exception e){}
                    }
                });

            }
        }else {
            ApplicationClass.admob=ApplicationClass.loadadadmob(context);
            try {
                setResult(resultcode, intent);
                Act_Beauty.this.finish();
            }catch (Exception e){}
        }
    }
    /**
     * When the ad is loaded, a three-second non-cancelable countdown runs and then the ad is
     * shown. No close listener is set here, so this method does not finish the activity on that
     * path; the intent is left in the static adIntent. When the ad is not loaded, a reload starts
     * and the activity finishes with the result right away.
     */
    public void showfacbook(final Context context,final Intent intent,final int resultcode) {
        if (ApplicationClass.facbook.isAdLoaded()){
            final Dialog dialog = new Dialog(context);
            @SuppressLint("InflateParams") final View view = LayoutInflater.from(context).inflate(R.layout.adloadinground, null);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final CircularProgressIndicator  circular_progress = view.findViewById(R.id.circular_progress);
            circular_progress.setProgress(0, 100);
            // Same percent mapping as in shoadmob: the time left is divided by 10 and then by 3,
            // so the progress counts down from 100 toward 0.
            new Hourglass(3000, 100) {
                @Override
                public void onTimerTick(long timeRemaining) {
                    long remaining = timeRemaining / 10;
                    double realpercentage = remaining / 3;
                    circular_progress.setProgress(realpercentage, 100);
                }

                @Override
                public void onTimerFinish() {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    // adIntent is written before show(), so it already holds this intent by the
                    // time the ad is displayed.
                    adIntent = intent;
                    ApplicationClass.facbook.show();
                }
            }.startTimer();
        }else {
            ApplicationClass.facbook = ApplicationClass.loadad(context);
            try {
                setResult(resultcode, intent);
                Act_Beauty.this.finish();
            }catch (Exception e){}
        }
    }
}
