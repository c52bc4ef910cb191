/*
 * Runs a crop screen: it loads a native banner ad, decodes the paths from its intent, either the
 * "KEY_DATA_RESULT" list or a single "imagePath", and shows a decoded bitmap in a CropImageView in
 * free mode. A horizontal list of aspect-ratio previews changes the crop shape, and the rotate,
 * both flip and the save buttons each also call ApplicationClass.showad. Saving runs OnSaveCrop,
 * which shows the loading overlay, crops on a worker thread, then stores the result in Glob.bitmap
 * and writes it as a JPEG into the edit folder on external storage. Only if the write succeeds
 * does it pass a share-screen intent to the forced ad call.
 */
package com.zentezo.beauty.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.name.Share.ShareNewActivity;
import com.sysanor.AdManager;
import com.sysanor.ApplicationClass;
import com.zentezo.beauty.crop.adapter.AspectRatioPreviewAdapter;
import com.jkygames.camb620selfie.photoeditor.R;
import com.ltsstudio.camb620.Splash.SubFile.Glob;
import com.mycrop.simplecropview.CropImageView;
import com.steelkiwi.cropiwa.AspectRatio;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CropDialogFragment extends AppCompatActivity implements AspectRatioPreviewAdapter.OnNewSelectedListener {
    private CardView ads1;
    private static final String TAG = "CropDialogFragment";

    public CropImageView mCropView;
    private Bitmap bitmap;
    public OnCropPhoto onCropPhoto;
    private RelativeLayout loadingView;
    public List<String> lstPaths;
    /**
     * Parallel to lstPaths: slot i holds the decode of path i, or null if that decode failed.
     */
    Bitmap[] bitmapList;
    int arraySize;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    public void setOnCropPhoto(OnCropPhoto onCropPhoto) {
        this.onCropPhoto = onCropPhoto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_layout);


        CardView adsLayout = findViewById(R.id.ads1);
        new AdManager(this).loadNativeBanner(adsLayout);

        Intent i = getIntent();
        // Each successful decode overwrites bitmap, so after the loop the crop view shows the last
        // path that decoded, not the first.
        lstPaths = i.getStringArrayListExtra("KEY_DATA_RESULT");
        // Without a list, the single "imagePath" of the crop callers is the one path.
        if(lstPaths==null){
            // singletonList is fixed-size and can hold a null path when "imagePath" is also
            // absent.
            lstPaths = Collections.singletonList(i.getStringExtra("imagePath"));
        }
        if(lstPaths!=null){
            bitmapList = new Bitmap[lstPaths.size()];
            arraySize = bitmapList.length;
            for(int indexphoto = 0 ; indexphoto < bitmapList.length;indexphoto++){
                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                Log.e("mylog", "onCreate: " + lstPaths.get(indexphoto));
                Bitmap decoded = BitmapFactory.decodeFile(lstPaths.get(indexphoto),bmpFactoryOptions);
                if(decoded!=null) {
                    bitmap = decoded;
                    bitmapList[indexphoto] = bitmap;
                }
            }
        }
        // The adapter reports picks back through onNewAspectRatioSelected, since this activity is
        // its listener.
        AspectRatioPreviewAdapter adapter = new AspectRatioPreviewAdapter();
        adapter.setListener(this);

        RecyclerView ratioList = findViewById(R.id.fixed_ratio_list);
        ratioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ratioList.setAdapter(adapter);

        mCropView = findViewById(R.id.crop_view);
        // Starting in FREE mode matches the state that the 10:10 preview entry restores.
        mCropView.setCropMode(CropImageView.CropMode.FREE);
        // If no path decoded, bitmap is still null here.
        mCropView.setImageBitmap(bitmap);

        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                ApplicationClass.showad(CropDialogFragment.this, null);
            }
        });
        findViewById(R.id.h_flip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropView.flipHorizontal();
                ApplicationClass.showad(CropDialogFragment.this, null);
            }
        });
        findViewById(R.id.v_flip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropView.flipVertical();
                ApplicationClass.showad(CropDialogFragment.this, null);
            }
        });
        findViewById(R.id.imgSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // execute returns at once, so the ad call runs while cropping is still in progress
                // on the worker thread.
                new OnSaveCrop().execute();

                ApplicationClass.showad(CropDialogFragment.this, null);
            }
        });
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onNewAspectRatioSelected(AspectRatio aspectRatio) {
           // A 10:10 ratio is taken as the free entry rather than a square: picking it clears any
           // fixed ratio, while any other pair, for example 16:9, becomes setCustomRatio(16, 9).
           if (aspectRatio.getWidth() == 10 && aspectRatio.getHeight() == 10) {
               mCropView.setCropMode(CropImageView.CropMode.FREE);
           } else {
               mCropView.setCustomRatio(aspectRatio.getWidth(), aspectRatio.getHeight());
           }
    }
    /**
     * Toggles the loading overlay that OnSaveCrop shows while cropping runs.
     */
    public void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /* -------------------  Save bitmap(edited) to a file and share ---------------------*/

    class OnSaveCrop extends AsyncTask<Void, Bitmap, Bitmap> {
        /**
         * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
         * thread, so only the crop itself leaves the UI thread, and the overlay is visible before
         * it starts.
         */
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            // Returns null when there is nothing to crop; saveImage then fails inside its try
            // and the share screen is not opened.
            return mCropView.getCroppedBitmap();
        }

        /**
         * The overlay is hidden before saving, so the JPEG write that follows runs on the main
         * thread with the overlay already gone.
         */
        @Override
        public void onPostExecute(Bitmap bitmap) {

            showLoading(false);
            // Glob.bitmap is set even when the save then fails.
            Glob.bitmap = bitmap;
            if (saveImage(bitmap)) {
                Intent intent=new Intent(CropDialogFragment.this, ShareNewActivity.class);
                // The share intent is handed to the forced ad call rather than started here.
                ApplicationClass.showad_foursfully(CropDialogFragment.this, intent);
            }
        }
    }

    private boolean saveImage(Bitmap bitmap)
    {
        Log.v("TAG", "saveImageInCache is called");
        // Files go to Glob.Edit_Folder_name under the external storage root; mkdirs leaves an
        // existing folder as it is.
        File file = Environment.getExternalStorageDirectory();
        File myDir = new File(file.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        myDir.mkdirs();
        // Second-resolution names: two saves in one second write the same file, the later one
        // replacing the earlier.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file1 = new File(myDir, timestamp +".jpeg");
        String cacheUri = "file://" + file.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + timestamp +".jpeg";
        // Set before the write, so Glob.shareuri holds this path even if writing fails.
        Glob.shareuri = file.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + timestamp +".jpeg";

        Log.d("cache uri=", cacheUri);


        try (FileOutputStream ostream = new FileOutputStream(file1)) {
            // Full-quality JPEG; a false return from compress ends with false and no scan
            // broadcast.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream)) {
                return false;
            }
            ostream.flush();
            // Asks the media scanner to add the new file to the media store so other apps can list
            // it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(file1)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }



    /* -----------------------  Interface to receive Cropped Bitmap  ----------------------- */

    public interface OnCropPhoto {
        /**
         * Callback that hands a cropped bitmap to whatever registered through setOnCropPhoto.
         */
        void finishCrop(Bitmap b);
    }

}
