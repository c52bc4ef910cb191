/*
 * Shows a photo just taken, or one picked from the gallery, and lets the user delete it, rotate it
 * or send it on to cropping. When the "file_cap" extra is present, onCreate scales that capture to
 * screen width. PrepareCaptureTask then orients it from the rotation and camera-id extras,
 * optionally square-crops it, mirrors it for camera id 1 and applies Act_Camera.gpuImageFilter.
 * The result is shown and written as a JPEG named by outputFileName. Without that extra an
 * ImageChooserManager picker opens, and a chosen non-GIF image with readable bounds goes straight
 * to CropDialogFragment.
 */
package com.beltavex.name.selfie;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.beltavex.adapter.base.Global;
import com.beltavex.adapter.base.ResizeImage;
import com.zentezo.beauty.crop.CropDialogFragment;
import com.beltavex.name.accessories.ScanFile;
import com.sysanor.AdManager;
import com.sysanor.ApplicationClass;
import com.jkygames.camb620selfie.photoeditor.R;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class Act_Camera_Preview extends Activity implements
        ImageChooserListener, View.OnClickListener {
    public Context myContex;
    ImageView myImageView;
    Bitmap bitmapRotate = null;
    LinearLayout linBottomBar;
    DisplayMetrics displayMetrics;
    /**
     * Set on a delete or edit tap and cleared two seconds later by a posted runnable; while it is
     * true those two taps are ignored, but rotate is not guarded.
     */
    public boolean boolClick = false;
    Bitmap finalFlipBitmap = null;
    Bitmap flipBitmap = null;
    int cameraId = 0;
    int sdkInt;
    ProgressDialog progressDialog;
    /**
     * Static so it holds the last toast across instances; showToast cancels it before showing a
     * new one, so messages replace each other instead of queueing.
     */
    private static Toast strMessage;
    Bitmap mBitmapFilterFinal = null;
    /**
     * Chosen once per activity instance; saveImage, rotate and shareImagePath all use FOLDER_NAME
     * + this + ".jpg", so each save overwrites the same file.
     */
    String outputFileName = UUID.randomUUID().toString();
    Bitmap myBitmap = null;
    int myCount = 0;
    /**
     * Orientation angle from the "rotation" extra; PrepareCaptureTask maps it to a rotation
     * amount.
     */
    int rotateValue = 0;
    /**
     * From the "flag" extra: 1 selects a square centre crop, 0 keeps the full frame.
     */
    int captureFlag = 0;
    /**
     * Path of the captured file; whether it is null decides between the preview flow and the
     * gallery picker.
     */
    String strCamera = null;
    String strEditorPath = null;
    private LinearLayout linRemove, linRotate, linEditor;
    Intent myIntent;
    /**
     * selectType is set in chooseAlbum and reused when reinitializeImageChooser rebuilds the
     * manager.
     */
    private int selectType, selectColor, unselectColor;
    /**
     * The value returned by choose(), kept so a rebuilt manager can be reinitialized with it.
     */
    private String strPathFile;
    public String strSelectBitmapPath;
    private ImageChooserManager bitmapChooser;
    private ImageView imgRemove, imgRotate, imgEditor;
    private TextView txtRemove, txtRotate, txtEditor;
    Bitmap mBitmapEffects;
    /**
     * Static flag set to true just before each launch of CropDialogFragment from this screen.
     */
    public static boolean flag_camera_crop=false;

    // Copies the pixels through a memory-mapped temp file so the original bitmap can be freed first
    public static Bitmap copyThroughTempFile(Bitmap originalBitmap) {
        try {
            File myFile = new File(Global.TEMP_FOLDER_NAME);
            if (!myFile.exists()) {
                myFile.mkdirs();
            }
            File file = new File(Global.TEMP_FOLDER_NAME + "temp.tmp");
            RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
            int bitWidth = originalBitmap.getWidth();
            int bitHeight = originalBitmap.getHeight();
            Bitmap.Config config = originalBitmap.getConfig();
            FileChannel channel = accessFile.getChannel();
            // The mapped region is exactly rowBytes times height; for example, a 1080-wide
            // ARGB_8888 bitmap has 4320 row bytes, so 1920 rows map 8,294,400 bytes.
            MappedByteBuffer buff = channel.map(FileChannel.MapMode.READ_WRITE, 0,
                    originalBitmap.getRowBytes() * bitHeight);
            originalBitmap.copyPixelsToBuffer(buff);
            // The source is recycled before the copy is allocated, so the heap never holds both
            // pixel arrays at once; the pixels live only in the mapped file in between.
            originalBitmap.recycle();
            System.gc();
            // Same width, height and config as the source, so the buffer layout matches byte for
            // byte.
            Bitmap copiedBitmap = Bitmap.createBitmap(bitWidth, bitHeight, config);
            ((Buffer) buff).position(0);
            // copyPixelsToBuffer left the buffer position at the end, which is why it is rewound
            // just before this read.
            copiedBitmap.copyPixelsFromBuffer(buff);
            channel.close();
            accessFile.close();
            // The temp file is only scratch space and is removed once the pixels are back in
            // memory.
            file.delete();
            return copiedBitmap;
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
            // On an I/O failure the caller gets back the bitmap it passed in.
            return originalBitmap;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return originalBitmap;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfie_camera_activity_shown);
        CardView cardView = findViewById(R.id.ads1);
        // Loads a native banner into the card view declared in the layout.
        new AdManager(this).loadNativeBanner(cardView);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        myContex = this;
        displayMetrics = new DisplayMetrics();
        // The display width in pixels is the target width for scaling the captured image below.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ResizeImage resizeImage = new ResizeImage();
        findViews();
        myImageView = findViewById(R.id.imgCameraPreview);
        linBottomBar = findViewById(R.id.linCameraBottom);
        myIntent = getIntent();
        // Each extra is read only when non-zero, so an absent extra leaves the field at its
        // default of 0.
        if (myIntent.getIntExtra("flag", 0) != 0) {
            captureFlag = myIntent.getIntExtra("flag", 0);
        }
        if (myIntent.getIntExtra("rotation", 0) != 0) {
            rotateValue = myIntent.getIntExtra("rotation", 0);

        }
        if (myIntent.getIntExtra("cameraId", 0) != 0) {
            cameraId = myIntent.getIntExtra("cameraId", 0);
        }
        if (myIntent.getStringExtra("file_cap") != null
                ) {

                strCamera = myIntent.getStringExtra("file_cap");


        }
        if (strCamera != null) {
            linBottomBar.setVisibility(View.VISIBLE);
            // ResizeImage scales the file at strCamera to the screen width before any rotation,
            // which keeps the later bitmap copies screen-sized.
            myBitmap = resizeImage.getScaledBitamp(strCamera,
                   displayMetrics.widthPixels);
            // Orientation, cropping and the temp-file copy run off the UI thread; filtering and
            // saving follow in onPostExecute.
            new PrepareCaptureTask().execute();
        } else {
            // No capture path was passed, so the gallery picker opens and the result comes back
            // through onActivityResult.
            chooseAlbum();
        }
    }

    /**
     * Opens the crop screen on the JPEG that saveImage last wrote. The intent is handed to
     * ApplicationClass.showad rather than started directly.
     */
    private void shareImagePath() {
        flag_camera_crop=true;
        String imagePath= Global.FOLDER_NAME + outputFileName + ".jpg";
        Intent intent = new Intent(this,CropDialogFragment.class);
        intent.putExtra("imagePath",imagePath);
        ApplicationClass.showad(this,intent);
        System.gc();
    }




    /**
     * Only the three LinearLayout containers receive click listeners; the icons and labels are
     * looked up but not bound here.
     */
    private void findViews() {
        linRemove = findViewById(R.id.linCameraDelete);
        linRotate = findViewById(R.id.linCameraRotate);
        linEditor = findViewById(R.id.linCameraEdit);

        imgRemove = findViewById(R.id.imgCameraDelete);
        imgRotate = findViewById(R.id.imgCameraRotate);
        imgEditor = findViewById(R.id.imgCameraEdit);

        txtRemove = findViewById(R.id.txtCameraDelete);
        txtRotate = findViewById(R.id.txtCameraRotate);
        txtEditor = findViewById(R.id.txtCameraEdit);

        linRemove.setOnClickListener(this);
        linRotate.setOnClickListener(this);
        linEditor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linCameraDelete:
                if (!boolClick) {
                    boolClick = true;
                    // The unblock runnable is posted on the tapped view, so it runs on the UI
                    // thread 2000 ms later.
                    v.postDelayed(new UnblockDeleteClick(), 2000);
                    deleteImage();
                }
                break;
            case R.id.linCameraRotate:
                rotateImage();
                break;
            case R.id.linCameraEdit:
                if (!boolClick) {
                    boolClick = true;
                    v.postDelayed(new UnblockEditClick(), 2000);
                    editImage();
                }
                break;
        }
    }

    /**
     * Clears the app files directory, the capture file and the editor path, then opens cropping on
     * the saved output under Global.FOLDER_NAME. Deletion errors are printed, and the crop still
     * opens.
     */
    private void editImage() {
        try {
            DeleteRecursive(new File(myContex.getFilesDir().getPath()));
            if (strCamera != null) {
                DeleteRecursive(new File(strCamera));
            }
            if (strEditorPath != null) {
                DeleteRecursive(new File(strEditorPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareImagePath();
    }

    /**
     * Each tap turns the current filtered image 90 degrees clockwise, so four taps bring it back
     * to the start.
     */
    private void rotateImage() {
        // The rotation acts on the filtered bitmap and overwrites the same output file, since
        // outputFileName stays fixed for the activity.
        myCount = 1;
        mBitmapEffects = rotateImage(mBitmapEffects, 90);
        myImageView.setImageBitmap(mBitmapEffects);
        saveImage(mBitmapEffects);
        if (strEditorPath != null) {
            DeleteRecursive(new File(strEditorPath));
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; deleteImage then removes the files and hands
        // Act_Camera to ApplicationClass.showad.
        super.onBackPressed();
        deleteImage();
    }
    /**
     * Deletes depth-first, since File.delete fails on a non-empty directory. Each child path and
     * the target path are also removed from MediaStore and rescanned. It also sets sdkInt, which
     * deleteFromGallery passes to ScanFile.refreshAlbum.
     */
    public void DeleteRecursive(File fileOrDirectory) {
        sdkInt = Build.VERSION.SDK_INT;
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
                deleteFromGallery(child.getPath());
            }
        }
        fileOrDirectory.delete();
        deleteFromGallery(fileOrDirectory.getPath());
        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[] { fileOrDirectory.getPath().toString() }, null,
                new IgnoreScanResult());
    }

    /**
     * No-op completion callback; the scan is requested only so the media database drops the
     * deleted path.
     */
    class IgnoreScanResult implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the path. If a row exists it is
     * deleted through its content URI; otherwise the file is deleted directly and
     * ScanFile.refreshAlbum is asked to refresh. Only the first matching row is removed.
     */
    private void deleteFromGallery(String path) {
        String[] PROJECTION = new String[]{MediaStore.Images.ImageColumns._ID,};
        String SELECTION = MediaStore.Images.Media.DATA + " = ?";
        final String[] SELECTION_ARGS = {
                path};
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                SELECTION,
                SELECTION_ARGS,
                null);
        if (cur.moveToFirst()) {
            long id = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
            cr.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), null, null);
        } else {
            new File(path).delete();
            new ScanFile().refreshAlbum(getApplicationContext(), path,
                    sdkInt);

        }
        cur.close();
    }

    /**
     * The matrix rotation is applied by createBitmap with filtering on; for 90 or 270 degrees the
     * dimensions swap, so 1080x1920 becomes 1920x1080.
     */
    public Bitmap rotateImage(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
    }

    private void saveImage(Bitmap bitmap) {
        String folderDirectory = Global.FOLDER_NAME;
        // mkdirs returns false if the folder already exists, which is fine since only its
        // existence matters.
        new File(folderDirectory).mkdirs();
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(new File(
                            new StringBuilder(String.valueOf(folderDirectory))
                                    .append(outputFileName).append(".jpg")
                                    .toString())));
            try {
                // Quality 100 writes the JPEG at the highest setting to the fixed path FOLDER_NAME
                // plus outputFileName plus ".jpg".
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } catch (NullPointerException E) {
            } finally {
                bos.close();
            }
            // The scan makes the new or overwritten JPEG visible to the gallery.
            MediaScannerConnection.scanFile(this, new String[]{folderDirectory
                    + outputFileName + ".jpg"}, null,new SaveScanListener());
        } catch (IOException e) {
            showToast("Image could not be saved");
        }
        // Frees the intermediate bitmaps after every save. mBitmapEffects is not among them, so
        // the displayed image and later rotations stay valid.
        recycleBitmap(myBitmap);
        recycleBitmap(bitmapRotate);
        recycleBitmap(flipBitmap);
        recycleBitmap(finalFlipBitmap);
        recycleBitmap(mBitmapFilterFinal);
    }

    class SaveScanListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    /**
     * onPreExecute shows a non-cancelable dialog, doInBackground builds the oriented and cropped
     * bitmap, and onPostExecute filters, displays and saves it before dismissing the dialog.
     */
    private class PrepareCaptureTask extends AsyncTask<Void, Void, Bitmap> {

        ProgressDialog progressDialogs;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialogs = new ProgressDialog(Act_Camera_Preview.this);
            progressDialogs.setMessage("Please wait..");
            progressDialogs.setCanceledOnTouchOutside(false);
            progressDialogs.setIndeterminate(false);
            progressDialogs.setCancelable(false);
            progressDialogs.show();
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            // Traced through this chain, rotation 90 gives 180 degrees, 180 gives 270, and 270
            // gives 0. Values of 45 or less, or above 315 (including 0 and 360), fall through to
            // 270 for camera id 1 and 90 otherwise.
            if (rotateValue <= 315 && rotateValue > 45) {
                if (rotateValue > 45 && rotateValue <= 135) {
                    bitmapRotate = rotateImage(myBitmap, 180);
                } else if (rotateValue > 135 && rotateValue <= 225) {
                    bitmapRotate = rotateImage(myBitmap, 270);
                } else if (rotateValue > 225 && rotateValue <= 315) {
                    bitmapRotate = rotateImage(myBitmap, 0);
                }
            } else if (cameraId == 1) {
                bitmapRotate = rotateImage(myBitmap, 270);
            } else {
                bitmapRotate = rotateImage(myBitmap, 90);
            }
            // With DENSITY_NONE the bitmap is drawn at its pixel size without density scaling.
            bitmapRotate.setDensity(Bitmap.DENSITY_NONE);
            // For a 1920x1080 bitmap the x offset is (1920-1080)/2 = 420 and the width is 1920-840
            // = 1080, giving 1080x1080; a portrait bitmap is trimmed top and bottom the same way.
            if (captureFlag == 1) {
                // Center-crop to a square
                if (bitmapRotate.getWidth() > bitmapRotate.getHeight())
                    mBitmapFilterFinal = Bitmap.createBitmap(bitmapRotate,
                            (bitmapRotate.getWidth() - bitmapRotate.getHeight())
                                    / 2, 0,
                            (bitmapRotate.getWidth() - (bitmapRotate.getWidth() - bitmapRotate.getHeight())),
                            bitmapRotate.getHeight());
                else
                    mBitmapFilterFinal = Bitmap.createBitmap(bitmapRotate, 0,
                            (bitmapRotate.getHeight() - bitmapRotate.getWidth())
                                    / 2, bitmapRotate.getWidth(), (bitmapRotate
                                    .getHeight() - (bitmapRotate.getHeight() - bitmapRotate
                                    .getWidth())));
            } else if (captureFlag == 0) {
                // captureFlag 0 keeps the whole rotated frame as a separate bitmap.
                mBitmapFilterFinal = Bitmap.createBitmap(bitmapRotate, 0, 0,
                        bitmapRotate.getWidth(), bitmapRotate.getHeight());
            }
            // Camera id 1 is mirrored horizontally. For no_flip, flip returns its input, so
            // flipBitmap and mBitmapFilterFinal can be the same object; recycleBitmap's isRecycled
            // check lets both be freed later.
            if (cameraId == 1) {
                flipBitmap = flip(mBitmapFilterFinal, Direction.HORIZONTAL);
            } else {
                flipBitmap = flip(mBitmapFilterFinal, Direction.no_flip);
            }
            // copyThroughTempFile recycles flipBitmap, so the returned copy is the only live pixel
            // data of the capture.
            finalFlipBitmap = copyThroughTempFile(flipBitmap);
            return finalFlipBitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // GPUImage applies the static filter held by Act_Camera to the prepared bitmap on the
            // UI thread.
            GPUImage mGPUImage = new GPUImage(Act_Camera_Preview.this);
            mGPUImage.setImage(bitmap);
            mGPUImage.setFilter(Act_Camera.gpuImageFilter);
            mBitmapEffects = mGPUImage.getBitmapWithFilterApplied();
            myImageView.setImageBitmap(mBitmapEffects);
            saveImage(mBitmapEffects);
            if (progressDialogs != null && progressDialogs.isShowing())
                progressDialogs.dismiss();
        }
    }

    public enum Direction {
        no_flip, HORIZONTAL
    }

    /**
     * preScale(-1, 1) mirrors around the y-axis, and createBitmap places the mirrored pixels back
     * in the original bounds at the same size.
     */
    public Bitmap flip(Bitmap src, Direction type) {
        Matrix matrix = new Matrix();
        if (type == Direction.no_flip) {
            return src;
        } else if (type == Direction.HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(),src.getHeight(), matrix, true);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A successful pick is submitted to the chooser, which reports back through
            // onImageChosen or onError; the manager is rebuilt first if this instance lacks one.
            if (requestCode == ChooserType.REQUEST_PICK_PICTURE) {
                if (bitmapChooser == null) {
                    reinitializeImageChooser();
                }
                showDialog();
                bitmapChooser.submit(requestCode, data);
            }
        }
        // Any cancellation except request code 3 returns to Act_Camera through
        // ApplicationClass.showad.
        if (resultCode == Activity.RESULT_CANCELED && requestCode != 3) {
            Intent intent = new Intent(Act_Camera_Preview.this, Act_Camera.class);
            ApplicationClass.showad(Act_Camera_Preview.this, intent);
        }
    }
    /**
     * A null path or a GIF shows a toast, and readable bounds open cropping; an image whose bounds
     * cannot be read produces no feedback. Every outcome is posted with runOnUiThread, so it runs
     * on the UI thread whatever thread calls this.
     */
    private void verifyImagePath(String strPath) {
        if(strPath == null){
            runOnUiThread(new MissingPathToast());
        }else{
            if (dontaccept(strPath)) {
                runOnUiThread(new ImageNotSupported());
            } else {
                if (verifyImageHeightAndWidth(strPath)) {
                    runOnUiThread(new OpenCropRunnable(strPath));
                }
            }
        }
    }
    class MissingPathToast implements Runnable {
        @Override
        public void run() {
            showToast("Image format not supported..");
        }
    }
    /**
     * Cancelling the previous toast first means rapid errors show only the newest message.
     */
    public void showToast(String str) {
        if (strMessage != null)
            strMessage.cancel();
        strMessage = Toast.makeText(getApplicationContext(), str,
                Toast.LENGTH_SHORT);
        strMessage.show();

    }
    class ImageNotSupported implements Runnable {
        @Override
        public void run() {
            showToast("Image format not supported..");
        }
    }
    /**
     * Matches only the ".GIF" and ".gif" suffixes, so mixed-case names such as ".Gif" are
     * accepted.
     */
    public boolean dontaccept(String strPath) {
        if (strPath.endsWith(".GIF") || strPath.endsWith(".gif"))
            return true;
        return false;
    }

    /**
     * inJustDecodeBounds reads only the header. An unreadable file or a failed open leaves
     * outWidth and outHeight at 0, so the method returns false.
     */
    private boolean verifyImageHeightAndWidth(String strPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (FileInputStream stream = new FileInputStream(strPath)) {
            BitmapFactory.decodeStream(stream, null,
                    options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (options.outWidth != 0 && options.outHeight != 0)
            return true;
        else
            return false;
    }
    @Override
    public void onImageChosen(final ChosenImage bitmapChosen) {
        // Closes the progress dialog that showDialog opened before the result was submitted.
        dismissDialog();
        strSelectBitmapPath = bitmapChosen.getFilePathOriginal();
        verifyImagePath(strSelectBitmapPath);
    }

    @Override
    public void onImagesChosen(ChosenImages images) {
    }
    /**
     * Starts cropping directly and finishes this activity, so back from the crop screen does not
     * return here.
     */
    class OpenCropRunnable implements Runnable {
        final String imagePath;
        OpenCropRunnable(String strPath) {
            imagePath = strPath;
        }
        @Override
        public void run() {
            flag_camera_crop=true;
            Intent intent = new Intent(myContex,CropDialogFragment.class);
            intent.putExtra("imagePath",imagePath);
            startActivity(intent);
            finish();
            System.gc();
        }

    }
    @Override
    public void onError(final String reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                if (strSelectBitmapPath == null)
                    showToast("Please select the image");
                else
                    showToast("Image not supported");
            }
        });

    }

    /**
     * Exceptions are swallowed, which also covers the case where showDialog never created a
     * dialog.
     */
    public void dismissDialog() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
    /**
     * Rebuilds the chooser with the stored type and reinitializes it with the path from the
     * earlier choose() call.
     */
    private void reinitializeImageChooser() {
        bitmapChooser = new ImageChooserManager(this, selectType, true);
        bitmapChooser.setImageChooserListener(this);
        bitmapChooser.reinitialize(strPathFile);
    }

    private void showDialog() {
        progressDialog = new ProgressDialog(myContex);
        progressDialog.setTitle("Downloading file");
        progressDialog.setMessage("please wait.");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

    }
    /**
     * Old chooser files are cleared before the picker opens; any exception from choose() is only
     * printed.
     */
    private void chooseAlbum() {
        selectType = ChooserType.REQUEST_PICK_PICTURE;
        bitmapChooser = new ImageChooserManager(Act_Camera_Preview.this,
                ChooserType.REQUEST_PICK_PICTURE, true);
        bitmapChooser.setImageChooserListener(this);
        bitmapChooser.clearOldFiles();
        try {
            strPathFile = bitmapChooser.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The isRecycled check allows the same bitmap to be passed more than once, as saveImage and
     * deleteImage both do.
     */
    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null && bmp.isRecycled() == false) {
            bmp.recycle();
        }
    }
    /**
     * Removes the capture, the editor path and the app files directory, frees the intermediate
     * bitmaps and returns to Act_Camera. The catch performs the same navigation, so the user
     * leaves this screen even if a step fails.
     */
    private void deleteImage() {
        try {
            if (strCamera != null) {
                DeleteRecursive(new File(strCamera));
            }
            if (strEditorPath != null) {
                DeleteRecursive(new File(strEditorPath));
            }
            DeleteRecursive(new File(myContex.getFilesDir().getPath()));
            recycleBitmap(myBitmap);
            recycleBitmap(bitmapRotate);
            recycleBitmap(flipBitmap);
            recycleBitmap(finalFlipBitmap);
            recycleBitmap(mBitmapFilterFinal);
            Intent intent = new Intent(Act_Camera_Preview.this,
                    Act_Camera.class);
            ApplicationClass.showad(Act_Camera_Preview.this, intent);
        } catch (Exception ex) {
            Intent intent = new Intent(Act_Camera_Preview.this,
                    Act_Camera.class);
            ApplicationClass.showad(Act_Camera_Preview.this, intent);
        }

    }
    /**
     * Posted two seconds after a delete tap to accept taps again.
     */
    class UnblockDeleteClick implements Runnable {
        @Override
        public void run() {
            boolClick = false;
        }
    }
    /**
     * Posted two seconds after an edit tap to accept taps again.
     */
    class UnblockEditClick implements Runnable {
        @Override
        public void run() {
            boolClick = false;
        }
    }



}
