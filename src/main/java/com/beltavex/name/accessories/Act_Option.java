/*
 * Runs the home menu screen. It shows a native banner, sizes the header image, animates four
 * option panels and routes taps to an image picker, a creations list or a camera screen. Each
 * picker button first asks BitPermission for write storage; on grant it builds a PickImageActivity
 * intent for exactly one image, tagged with a "request" extra from 1001 to 1004 depending on the
 * button, and hands it to ApplicationClass.showad or showad_foursfully. A second path runs through
 * ImageChooserManager: selectImage starts the chooser, onActivityResult shows a progress dialog
 * and submits the result, and onImageChosen validates the path before opening CropDialogFragment
 * with flag or flag1 raised. Back press opens a rating and exit dialog whose stored "rate"
 * preference decides which button it shows.
 */
package com.beltavex.name.accessories;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltavex.adapter.base.Global;
import com.zentezo.beauty.crop.CropDialogFragment;
import com.beltavex.name.My_Creation.MyCreationActivity;
import com.beltavex.name.selfie.Act_Camera;
import com.sysanor.AdManager;
import com.sysanor.ApplicationClass;
import com.sysanor.VersionChecker;
import com.zentezo.beauty.photopicker.activity.PickImageActivity;
import com.bumptech.glide.Glide;
import com.jkygames.camb620selfie.photoeditor.R;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.ornach.bitpermission.BitPermission;
import com.ornach.bitpermission.PermissionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ImageChooserListener so that ImageChooserManager reports back through onImageChosen,
 * onImagesChosen and onError.
 */
public class Act_Option extends Activity implements ImageChooserListener {
    public static Bitmap myBitmap;
    public static final String name = "grand";
    /**
     * Static flags outlive this activity, so other screens can read them after it starts
     * CropDialogFragment; flag or flag1 is set to true just before that launch.
     */
    public static boolean flag = false, flagcamera = false,
            flag1 = false, flag2 = false;
    /**
     * Set in onCreate to the display size minus Global.dpToPx(4) in width and minus
     * Global.dpToPx(109) in height. For example, if dpToPx gives 12 for 4 dp, a display 1080 px
     * wide yields 1068.
     */
    public static int bitmapHeight, bitmapWidth;
    /**
     * Guards the camera launch: BeautyCamera sets it to true and a BoolCamera posted one second
     * later clears it, so taps in between are ignored.
     */
    public boolean boolClick = false;
    /**
     * Picks which static flag OpenCropScreen raises: true sets flag1, false sets flag.
     * BeautyCamera sets it to false.
     */
    public boolean boolMakeUp = false;
    public RelativeLayout mainOptionCamera, mainOptionBeautys,
            mainOPtionMakeup, linMyCreation;
    public TextView t_mainOptionCamera, t_mainOptionBeautys, t_mainOPtionMakeup,
            t_linMyCreation;
    /**
     * Computed by the same formula as bitmapWidth and bitmapHeight, but held per instance as
     * floats.
     */
    float deviceWidth, deviceHeight;
    public Context myContex;
    int sdkInt;
    private int screenWidth, screenHeight;
    ImageView bodushape, cropcrop, filter, sticker;
    /**
     * Remembered so reinitializeImageChooser can rebuild the manager with the same chooser type.
     */
    private int selectType;
    private LayoutInflater layoutInflates;
    private ImageChooserManager bitmapChooser;
    /**
     * Value returned by ImageChooserManager.choose(), passed back to reinitialize() when the
     * manager has to be rebuilt.
     */
    private String strPath;
    ProgressDialog progressDialog;
    static ViewGroup.LayoutParams layoutParams;
    /**
     * Static, so that showToast can cancel whichever toast was shown last, even one from an
     * earlier instance.
     */
    private static Toast strMsg;
    public String selectBitmapPath;
    private final static int index1 = 1, index50000 = (50 * 1000);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slash2);
        CardView ads1 = findViewById(R.id.ads1);
        // Passes the ads1 card to AdManager.loadNativeBanner before any other view is wired.
        new AdManager(Act_Option.this).loadNativeBanner(ads1);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bodushape = findViewById(R.id.bodyshape);
        cropcrop = findViewById(R.id.cropcrop);
        filter = findViewById(R.id.fi);
        sticker = findViewById(R.id.sti);
        // Asks for write storage permission on every tap. Only on grant does it build a one-image
        // PickImageActivity intent with request 1001 and hand it to showad_foursfully. Denial does
        // nothing.
        bodushape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                permissionRequest(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        Intent intent = new Intent(Act_Option.this, PickImageActivity.class);
                        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 1);
                        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
                        intent.putExtra("request", 1001);
                        ApplicationClass.showad_foursfully(Act_Option.this, intent);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                });


            }
        });
        // Same flow as the body-shape button, but with request 1002 and routed through showad.
        cropcrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                permissionRequest(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        Intent intent = new Intent(Act_Option.this, PickImageActivity.class);
                        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 1);
                        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
                        intent.putExtra("request", 1002);
                        ApplicationClass.showad(Act_Option.this, intent);

                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                });
            }
        });
        // Beauty only starts the permission request, so showad is called here at once with a null
        // intent, before any grant result arrives.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Beauty(v);
                ApplicationClass.showad(Act_Option.this, null);

            }
        });
        // Makeup queues request 1004 behind the permission prompt, then showad_foursfully is
        // called straight away with a null intent.
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Makeup(v);
                ApplicationClass.showad_foursfully(Act_Option.this, null);
            }
        });
        // OpenCropScreen and showDialog read this context. It is set here, before any click or
        // chooser callback can run.
        myContex = this;


        DisplayMetrics displaymetrics1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics1);
        deviceWidth = displaymetrics1.widthPixels - Global.dpToPx(this, 4);
        deviceHeight = displaymetrics1.heightPixels - Global.dpToPx(this, 109);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        bitmapWidth = displaymetrics.widthPixels - Global.dpToPx(this, 4);
        bitmapHeight = displaymetrics.heightPixels - Global.dpToPx(this, 109);


        // screen dimensions
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        ImageView img = findViewById(R.id.image_bg);
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        // Header height is 1.02 times the screen width. For example, 1080 px gives
        // Math.round(1101.6) = 1102, cast to int. This local layoutParams hides the static field
        // of the same name.
        layoutParams.height = (int) Math.round(screenWidth * 1.02);
        img.requestLayout();
        // Main Option
        mainOptionCamera = findViewById(R.id.mainOptionCamera);
        mainOptionBeautys = findViewById(R.id.mainOptionBeautys);
        mainOPtionMakeup = findViewById(R.id.mainOPtionMakeup);
        linMyCreation = findViewById(R.id.linMyCreation);

        // One Animation instance is started on all four panels, so they zoom in together.
        Animation zoom_in = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        mainOptionCamera.startAnimation(zoom_in);
        mainOptionBeautys.startAnimation(zoom_in);
        mainOPtionMakeup.startAnimation(zoom_in);
        linMyCreation.startAnimation(zoom_in);

    }


    // check internet connection
    public boolean isOnline() {
        // Returns true only when an active network exists and is connected or connecting. A null
        // active network gives false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    // BoolCamera class
    class BoolCamera implements Runnable {
        public void run() {
            boolClick = false;
        }
    }

    // BoolBeauty class
    class BoolBeauty implements Runnable {
        public void run() {
            boolClick = false;
        }
    }

    // BoolMakeUp class
    class BoolMakeUp implements Runnable {
        public void run() {
            boolClick = false;
        }
    }

    /**
     * Fires the BitPermission write request with an empty grant handler, then runs its own check
     * of write, read and camera permissions. The camera opens only when all three are already
     * granted and no launch happened in the last second.
     */
    public void BeautyCamera(View v) {

        permissionRequest(new PermissionListener() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        });

        if (getCheckPermission()) {
            // Marks this as a camera launch, so a later chosen image takes the flag branch in
            // OpenCropScreen.
            boolMakeUp = false;
            if (!boolClick) {
                boolClick = true;
                // Clears boolClick 1000 ms later on the tapped view's handler, so a double tap
                // opens the camera only once.
                v.postDelayed(new BoolCamera(), 1000);
                startCamera();
            }
        }
    }

    /**
     * After write permission is granted, opens PickImageActivity for one image with request 1003
     * through showad.
     */
    public void Beauty(View v) {

        permissionRequest(new PermissionListener() {
            @Override
            public void onPermissionGranted() {

                Intent intent = new Intent(Act_Option.this, PickImageActivity.class);
                intent.putExtra("KEY_LIMIT_MAX_IMAGE", 1);
                intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
                intent.putExtra("request", 1003);
                ApplicationClass.showad(Act_Option.this, intent);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        });
    }

    /**
     * After write permission is granted, opens PickImageActivity for one image with request 1004
     * through showad.
     */
    public void Makeup(View v) {
        permissionRequest(new PermissionListener() {
            @Override
            public void onPermissionGranted() {

                Intent intent = new Intent(Act_Option.this, PickImageActivity.class);
                intent.putExtra("KEY_LIMIT_MAX_IMAGE", 1);
                intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
                intent.putExtra("request", 1004);
                ApplicationClass.showad(Act_Option.this, intent);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        });
    }

    /**
     * When any of the three permissions is missing, getCheckPermission fires the request and
     * returns false. Nothing opens on that tap, and the user must tap again after granting.
     */
    public void Creation(View view) {
        if (getCheckPermission()) {

            ApplicationClass.showad_foursfully(this, new Intent(Act_Option.this, MyCreationActivity.class));

        }
    }

    private void startCamera() {
        ApplicationClass.showad_foursfully(this, new Intent(Act_Option.this, Act_Camera.class));
    }

    /**
     * Checks in order: a null path gives a toast, a path ending in .gif or .GIF gives the same
     * toast, and the crop screen opens only if the image bounds decode to non-zero sizes. Each
     * outcome runs via runOnUiThread, so toasts and activity starts happen on the main thread.
     */
    @SuppressWarnings("deprecation")
    private void verifyImagePath(String pic_path) {
        if (pic_path == null) {
            this.runOnUiThread(new GetMessage());
        } else if (dontaccept(pic_path)) {
            this.runOnUiThread(new ImageChooseError());
        } else if (verifyImageHeightAndWidth(pic_path)) {
            this.runOnUiThread(new OpenCropScreen(pic_path));
        }
    }

    // imagepath error
    class GetMessage implements Runnable {
        public void run() {
            showToast("Image format not supported..");
        }
    }

    // image error
    class ImageChooseError implements Runnable {
        public void run() {
            showToast("Image format not supported..");
        }
    }

    // open the chosen image in the crop screen
    class OpenCropScreen implements Runnable {
        /**
         * The path is captured when the runnable is built, so a later change to selectBitmapPath
         * does not affect it.
         */
        final String imagePath;

        OpenCropScreen(String pic_path) {
            this.imagePath = pic_path;
        }

        public void run() {
            // Both branches launch CropDialogFragment with the same extra. They differ only in
            // which static flag is set beforehand, so the next screen can tell the source.
            if (boolMakeUp) {
                flag1 = true;
                Intent intent = new Intent(myContex, CropDialogFragment.class);
                intent.putExtra("imagePath", imagePath);
                startIntent(intent);

            } else {
                flag = true;
                Intent intent = new Intent(myContex, CropDialogFragment.class);
                intent.putExtra("imagePath", imagePath);
                startIntent(intent);
            }

        }
    }

    // start intent
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * The suffix test is case-sensitive with exactly two spellings. For example, "a.gif" returns
     * true, while "a.Gif" returns false and goes on to the bounds check.
     */
    public boolean dontaccept(String imagePath) {
        return imagePath.endsWith(".GIF") || imagePath.endsWith(".gif");
    }

    /**
     * inJustDecodeBounds reads only the header, so outWidth and outHeight are filled without
     * allocating pixels. The result is true only when both are non-zero.
     */
    private boolean verifyImageHeightAndWidth(String pic_path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(pic_path)) {
            BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (opts.outWidth != 0 && opts.outHeight != 0);
    }

    //process the image
    @Override
    public void onImageChosen(final ChosenImage image) {
        // Closes the progress dialog opened in onActivityResult before validating. It also stores
        // the path so ShowChooserError can pick its message.
        dismissDialog();
        selectBitmapPath = image.getFilePathOriginal();
        this.verifyImagePath(selectBitmapPath);

    }

    @Override
    public void onError(String error) {
        // The library's error text is not shown. ShowChooserError chooses its message from
        // selectBitmapPath instead.
        this.runOnUiThread(new ShowChooserError());
    }

    class ShowChooserError implements Runnable {
        public void run() {
            dismissDialog();
            // selectBitmapPath is never cleared, so after any earlier successful pick a later
            // error reads "Image not supported".
            if (selectBitmapPath == null) {
                showToast("Please select the image");
            } else {
                showToast("Image not supported");
            }
        }
    }

    @Override
    public void onImagesChosen(ChosenImages arg0) {

    }

    /**
     * The catch covers progressDialog being null when no dialog was ever shown, as well as
     * dismissing an already closed dialog.
     */
    public void dismissDialog() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Used when a result arrives but bitmapChooser is null. It rebuilds the manager from
     * selectType and strPath and reattaches this listener before submit.
     */
    private void reinitializeImageChooser() {
        bitmapChooser = new ImageChooserManager(Act_Option.this, selectType, true);
        bitmapChooser.setImageChooserListener(Act_Option.this);
        bitmapChooser.reinitialize(strPath);
    }

    @SuppressWarnings("deprecation")
    private void showDialog() {
        // Not cancelable, so it stays up while the chooser processes the image. Only dismissDialog
        // closes it.
        progressDialog = new ProgressDialog(myContex, android.R.style.Theme_Holo_Light_Dialog);
        progressDialog.setTitle("Photo Selection");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    // select image from galary
    private void selectImage() {

        // onActivityResult matches this same request code.
        int selection = ChooserType.REQUEST_PICK_PICTURE;
        // Stored so reinitializeImageChooser can recreate the same chooser type.
        selectType = selection;
        bitmapChooser = new ImageChooserManager(Act_Option.this, selection, true);
        bitmapChooser.setImageChooserListener(Act_Option.this);
        // Old chooser output is cleared before a new choose call.
        bitmapChooser.clearOldFiles();
        try {
            strPath = bitmapChooser.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only successful results with the pick request code are handled. Cancels and other codes
        // fall through silently.
        if (resultCode == RESULT_OK) {
            if (requestCode == ChooserType.REQUEST_PICK_PICTURE) {
                if (bitmapChooser == null) {
                    reinitializeImageChooser();
                }
                // The dialog must exist before submit, because onImageChosen and ShowChooserError
                // both dismiss it.
                showDialog();
                bitmapChooser.submit(requestCode, intent);
            }
        }

    }

    // show toast message
    public void showToast(String str) {
        // Cancels the previous toast so rapid messages replace each other instead of queuing.
        if (strMsg != null)
            strMsg.cancel();
        strMsg = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        strMsg.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an empty result means the request was cancelled
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            permission_Dialog();
        }
    }

    // permission Dialog
    private void permission_Dialog() {

        // Fullscreen with a transparent background. Later only closes it, while Done opens this
        // app's system settings page.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        Button dialogButtonDone = dialog.findViewById(R.id.btnDone);
        Button dialogButtonLater = dialog.findViewById(R.id.btnLater);
        dialogButtonLater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogButtonDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Builds a "package:" URI with this app's package name, which selects its details
                // page in Settings.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Please Give Permission First !!!", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    // if permission allow
    private boolean getCheckPermission() {

        // Below Android M, permissions are granted at install, so true is returned at once.
        // Otherwise any missing permission is requested with code 555, and false means the caller
        // must wait for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA);
            }

            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded
                        .toArray(new String[listPermissionsNeeded.size()]), 555);
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }

    }

    // delete image from gallery
    private void deleteFromGallery(String path) {

        // Looks up the MediaStore row whose DATA column equals the path. If found, it deletes by
        // content URI. If not, it deletes the file directly and refreshes the album through
        // ScanFile using sdkInt, which deleteRecursive sets first.
        String[] projection = {
                MediaStore.Images.Media._ID
        };

        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = {path};
        ContentResolver contentResolver = getContentResolver();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = contentResolver.query(contentUri, projection, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
            Uri deleteUri = ContentUris.withAppendedId(contentUri, id);
            contentResolver.delete(deleteUri, null, null);
        } else {
            File file = new File(path);
            file.delete();
            new ScanFile().refreshAlbum(this, path, sdkInt);
        }
        cursor.close();
    }

    public void deleteRecursive(File fileOrDirectory) {

        // sdkInt is set before any deleteFromGallery call, because the not-found branch there
        // reads it.
        sdkInt = Build.VERSION.SDK_INT;
        // Depth-first: each child is removed and then removed from the gallery before the
        // directory itself is deleted.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
                deleteFromGallery(child.getPath());
            }
        fileOrDirectory.delete();
    }

    // On back press
    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity directly. Leaving goes through
        // the dialog's exit button.
        rateusdialog();
    }

    void rateusdialog() {
        SharedPreferences sharedpreferences = getSharedPreferences("israteus", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = sharedpreferences.edit();

        final Dialog dialog = new Dialog(this
        );
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View inflate = inflater.inflate(R.layout.rateusdialog, null);
        dialog.setContentView(inflate);
        ImageView cancel = inflate.findViewById(R.id.cancel);
        ImageView img = inflate.findViewById(R.id.img);
        TextView exit = inflate.findViewById(R.id.exit);
        TextView rateus = inflate.findViewById(R.id.rateus);
        TextView cancel_button = inflate.findViewById(R.id.cancel_button);

        // Until the "rate" preference is true, the rate button shows and cancel_button is hidden.
        // Once it is true, the two swap.
        if (!sharedpreferences.getBoolean("rate", false)) {
            rateus.setVisibility(View.VISIBLE);
            cancel_button.setVisibility(View.GONE);
        } else {
            rateus.setVisibility(View.GONE);
            cancel_button.setVisibility(View.VISIBLE);
        }
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Stored before the store opens, so the next dialog shows cancel_button even if
                // the store launch fails.
                editor.putBoolean("rate", true).apply();
                // Tries the market: scheme first, and falls back to the web URL if no app handles
                // it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                editor.putBoolean("rate", true).apply();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends the user to the home screen with a home intent. The activity is not
                // finished and stays in the back stack.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }
        });
        // Glide loads the GIF from assets into img after the listeners are set.
        Glide.with(this)
                .load("file:///android_asset/rateus.gif")
                .into(img);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();

        }
        dialog.show();
    }

    // animation inFromRightAnimation
    private Animation inFromRightAnimation() {

        // RELATIVE_TO_PARENT +1.0 starts one parent width to the right and slides to 0 over 1000
        // ms.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        inFromRight.setDuration(1000);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    // animation outToLeftAnimation
    private Animation outToLeftAnimation() {

        // Slides from 0 to one parent width left over 800 ms, speeding up as it goes.
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        outtoLeft.setDuration(800);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    // animation inFromLeftAnimation
    private Animation inFromLeftAnimation() {

        // Starts one parent width to the left and slides to 0 over 1000 ms.
        final Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        inFromLeft.setDuration(1000);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    // animation zoomanimation
    private Animation zoomanimation() {

        // fromX is ABSOLUTE -1.0, so it starts one pixel left rather than one parent width, and
        // moves to 0 over 1000 ms.
        final Animation zoom_in = new TranslateAnimation(Animation.ABSOLUTE, -1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        zoom_in.setDuration(1000);
        zoom_in.setInterpolator(new AccelerateInterpolator());
        return zoom_in;
    }

    // animation outToRightAnimation
    private Animation outToRightAnimation() {
        // Slides from 0 to one parent width right over 500 ms.
        final Animation zoom_in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        zoom_in.setDuration(500);
        zoom_in.setInterpolator(new AccelerateInterpolator());
        return zoom_in;
    }

    private void permissionRequest(PermissionListener listener) {
        // Requests only WRITE_EXTERNAL_STORAGE. The given listener decides what happens on grant
        // or denial.
        BitPermission bitPermission = BitPermission.with(this)
                .setPermissionListener(listener)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build();
        bitPermission.request();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A fresh VersionChecker runs check_version on every resume, including returns from
        // picker, camera and settings.
        VersionChecker versionChecker =new VersionChecker(this);
        versionChecker.check_version();
    }
}
