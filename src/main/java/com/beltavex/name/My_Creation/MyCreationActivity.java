/*
 * Lists the saved edited images from one folder on external storage in a grid and opens a tapped
 * image in a full-screen dialog. onCreate clears the static list IMAGEALLARY, refills it with
 * listAllImages from the folder named by Glob.Edit_Folder_name, and then attaches the adapter. The
 * click listener stores the tapped index in the static pos and reads the path back from the same
 * list. The back button and the system back key both go to Act_Option and finish this screen.
 */
package com.beltavex.name.My_Creation;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.beltavex.name.accessories.Act_Option;
import com.sysanor.AdManager;
import com.jkygames.camb620selfie.photoeditor.R;
import com.ltsstudio.camb620.Splash.SubFile.Glob;

import java.io.File;
import java.util.ArrayList;

public class MyCreationActivity extends AppCompatActivity {

    public static final String TAG = "MyCreation";

    private GridView lv_my_creation;

    /**
     * File paths behind the grid. Because the list is static it outlives the activity, which is
     * why onCreate clears it before every scan.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();
    /**
     * Index of the last tapped cell; the dialog uses it to look up the image path in IMAGEALLARY.
     */
    public static int pos = 0;
    private ImageView Iv_back_creation;
    GallaryAdapter gallaryAdapter;
    static int id=0;

    private CardView ads1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation_new);

        ads1 = findViewById(R.id.ads1);

        AdManager adManager=new AdManager(this);
        adManager.loadNativeBanner(ads1);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        lv_my_creation = findViewById(R.id.lv_my_creation);

        // The adapter is given this list object itself, so the clear and refill that follow still
        // reach the grid once the adapter is attached.
        gallaryAdapter = new GallaryAdapter(MyCreationActivity.this, IMAGEALLARY);

        IMAGEALLARY.clear();

        String folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + Glob.Edit_Folder_name + "/";

        File targetDirectory = new File(folderPath);

        // Runs before setAdapter, so the grid starts out with the scanned paths already in the
        // list.
        listAllImages(targetDirectory);

        lv_my_creation.setAdapter(gallaryAdapter);

        lv_my_creation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                pos = position;
                Dialog dialog = new Dialog(MyCreationActivity.this,android.R.style.Theme_Translucent);
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                double height = metrics.heightPixels;
                double width = metrics.widthPixels;

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView (R.layout.activity_full_image_disply);

                // Multiplying by 1.0 keeps the display size unchanged, so a 1080 x 2340 screen
                // gives a 1080 x 2340 dialog.
                dialog.getWindow ().setLayout ((int) (width * 1.0), (int) (height * 1.0));
                dialog.setCanceledOnTouchOutside (true);

                ImageView iv_image = dialog.findViewById(R.id.iv_image);

                iv_image.setImageURI(Uri.parse(IMAGEALLARY.get(pos)));

                dialog.show();
            }
        });

        Iv_back_creation = findViewById(R.id.Iv_back_creation);
        Iv_back_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCreationActivity.this, Act_Option.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent1 = new Intent(MyCreationActivity.this, Act_Option.class);
        // Clearing the task removes this screen and everything beneath it, leaving Act_Option as
        // the only activity in the stack.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent1);
        finish();
    }

     /**
      * Adds to IMAGEALLARY each file larger than 1024 bytes whose path contains .jpg, .png or
      * .jpeg. The loop runs from the last index down, so the list holds the files in the reverse
      * of listFiles order. listFiles returns null when the folder is missing or unreadable, and
      * the list then stays empty.
      */
     private void listAllImages(File targetDirectory) {
        File[] fileList = targetDirectory.listFiles();

        if(fileList!=null) {
            for (int ii = fileList.length - 1; ii >= 0; ii--) {
                {
                    String str = fileList[ii].toString();
                    File f = new File(str);
                    Log.d(f.length() + "", f.length() + "");
                    // Files of 1024 bytes or less are only logged and left out of the list. A file
                    // of exactly 1024 bytes is skipped, while one of 1025 bytes goes on to the
                    // extension test.
                    if (f.length() <= 1024) {
                        Log.e("Invalid Image", "Delete Image");
                    } else if (f.toString().contains(".jpg") || f.toString().contains(".png") || f.toString().contains(".jpeg")) {
                        IMAGEALLARY.add(str);
                    }
                    System.out.println(str);
                }
            }
        }else{
            System.out.println("Empty Folder");
        }

    }

}
