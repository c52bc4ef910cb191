/*
 * Decodes every image path passed under "KEY_DATA_RESULT", opens the beauty dialog on the first
 * decoded bitmap, and acts as that dialog's save listener. A saved result is written as a
 * full-quality JPEG into Glob.Edit_Folder_name on external storage and announced to the media
 * scanner. Only then is the share screen started. Back press opens the options screen.
 */
package com.zentezo.beauty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.beltavex.name.Share.ShareNewActivity;
import com.beltavex.name.accessories.Act_Option;
import com.jkygames.camb620selfie.photoeditor.R;
import com.ltsstudio.camb620.Splash.SubFile.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BeutyActivity extends AppCompatActivity implements BeautyDialog.OnBeautySave {

    private Bitmap bitmap;
    private ArrayList<String> lstPaths;
    /**
     * One slot per path in lstPaths; a slot stays null when its file fails to decode.
     */
    private Bitmap[] bitmapList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beuty);
        Intent i = getIntent();
        lstPaths = i.getStringArrayListExtra("KEY_DATA_RESULT");
        if(lstPaths!=null){
            bitmapList = new Bitmap[lstPaths.size()];
            for(int indexphoto = 0 ; indexphoto < bitmapList.length;indexphoto++){
                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                Log.e("mylog", "onCreate: " + lstPaths.get(indexphoto));
                // Default options decode each file at full resolution.
                bitmap = BitmapFactory.decodeFile(lstPaths.get(indexphoto),bmpFactoryOptions);
                if(bitmap!=null) {
                    bitmapList[indexphoto] = bitmap ;
                }
            }
        }
        // A null list leaves bitmapList null, and an empty one has no slot 0, so either way the
        // access throws, the empty catch swallows it and no dialog appears; slot 0 may also be
        // null when the first file did not decode.
        try {
            BeautyDialog.show(BeutyActivity.this,bitmapList[0],BeutyActivity.this);
        }catch (Exception ex){

        }
    }
    @Override
    public void onBeautySave(Bitmap beautyBitmap) {
        // Glob.bitmap is set before saving; the share screen, which shows the saved file, opens
        // only once the file is written.
        Glob.bitmap = beautyBitmap;
        if (saveImage(beautyBitmap)) {
            Intent intent=new Intent(BeutyActivity.this, ShareNewActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not finished and stays beneath
        // the options screen.
        Intent intent=new Intent(this, Act_Option.class);
        startActivity(intent);
    }

    private boolean saveImage(Bitmap image)
    {
        Log.v("TAG", "saveImageInCache is called");
        File file = Environment.getExternalStorageDirectory();
        File myDir = new File(file.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        myDir.mkdirs();
        // Names resolve to the second, so two saves within one second map to the same file and the
        // later write replaces the earlier.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file1 = new File(myDir, timestamp +".jpeg");
        String cacheUri = "file://" + file.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + timestamp +".jpeg";
        Glob.shareuri = file.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + timestamp +".jpeg";

        Log.d("cache uri=", cacheUri);


        // Try-with-resources closes the stream on every path; any exception, such as a denied
        // write or a null image, is printed and reported as false.
        try (FileOutputStream ostream = new FileOutputStream(file1)) {
            if (!image.compress(Bitmap.CompressFormat.JPEG, 100, ostream)) {
                return false;
            }
            ostream.flush();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(file1)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
