/*
 * Shows a finished image whose path is in Glob.shareuri and offers to share it with chosen apps or
 * through the system chooser. onCreate loads two native banner cards, binds the views and
 * listeners in bindview, and then builds outputFile from the same path. Every click on the share,
 * back and home buttons goes through the single onClick, which switches on the view id. On Android
 * N and later each share button wraps the file in a FileProvider content URI; older versions get a
 * plain file URI.
 */
package com.beltavex.name.Share;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.beltavex.name.selfie.Act_Filters;
import com.beltavex.name.accessories.Act_Option;
import com.sysanor.AdManager;
import com.sysanor.ApplicationClass;
import com.jkygames.camb620selfie.photoeditor.R;
import com.ltsstudio.camb620.Splash.SubFile.Glob;

import java.io.File;

public class ShareNewActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "ShareActivity";
    private ImageView home;
    private ImageView Iv_back_save;
    private ImageView finalimg;
    TextView tvFinalImagePath;

    private ImageView iv_Hike;
    private ImageView iv_whatsapp;
    private ImageView iv_tiwetter;
    private ImageView iv_instragram;
    private ImageView iv_facebook;
    private ImageView iv_more;
    private Bitmap bitmap;
    ImageView Iv_home;
    static int id=0;

    Intent shareIntent;
    Uri photoURI;
    /**
     * File for Glob.shareuri. It is handed to FileProvider by every share case, so it must be set
     * before any click.
     */
    public File outputFile;

    private CardView ads1;
    private CardView ads2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_new);

        ads1 = findViewById(R.id.ads1);

        AdManager adManager=new AdManager(this);
        adManager.loadNativeBanner(ads1);

        ads2 = findViewById(R.id.ads2);

        // A second AdManager is created for the second card, and the same local variable is reused
        // for it.
        adManager=new AdManager(this);
        adManager.loadNativeBanner(ads2);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindview();

        // Assigned after bindview, which is safe in order because the listeners registered there
        // can only fire after onCreate returns.
        outputFile = new File(Glob.shareuri);
    }

    private void bindview() {

        Iv_back_save = findViewById(R.id.Iv_back_save);
        Iv_back_save.setOnClickListener(this);

        Iv_home = findViewById(R.id.Iv_home);
        Iv_home.setOnClickListener(this);

        finalimg = findViewById(R.id.finalimg);
        finalimg.setImageURI(Uri.parse(Glob.shareuri));
        finalimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(ShareNewActivity.this,android.R.style.Theme_Translucent);
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                double height = metrics.heightPixels;
                double width = metrics.widthPixels;

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView (R.layout.activity_full_image_disply);

                // The dialog takes the full display size read into metrics, the same sizing used
                // for the preview on the creations screen.
                dialog.getWindow ().setLayout ((int) (width * 1.0), (int) (height * 1.0));
                dialog.setCanceledOnTouchOutside (true);

                ImageView iv_image = dialog.findViewById(R.id.iv_image);

                iv_image.setImageURI(Uri.parse(Glob.shareuri));

                dialog.show();
            }
        });

        tvFinalImagePath = findViewById(R.id.tvFinalImagePath);

        // A TextView scrolls marquee-style only while it is selected, so this is needed if the
        // layout uses marquee ellipsizing for long paths.
        tvFinalImagePath.setSelected(true);

        tvFinalImagePath.setText(Glob.shareuri);

        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        iv_whatsapp.setOnClickListener(this);

        iv_facebook = findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(this);

        iv_instragram = findViewById(R.id.iv_instragram);
        iv_instragram.setOnClickListener(this);

        iv_more = findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));

        switch (v.getId()) {
            case R.id.iv_whatsapp:

                // The URI is computed before the version check, so getUriForFile runs on every API
                // level. Its authority string has to match the one declared for the app's
                // FileProvider.
                Uri whatsappUri = FileProvider.getUriForFile(this, "com.ltsstudio.camb620.provider",outputFile );
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("image/*");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                // From N on, passing a file URI to another app throws FileUriExposedException, so
                // the content URI is used. Older versions take the file URI directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, whatsappUri);
                } else {
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                }

                // setPackage sends the intent to that one app only. If the app is missing,
                // startActivity throws ActivityNotFoundException, which is caught here and shown
                // as a toast.
                try{
                    whatsappIntent.setPackage("com.whatsapp");
                    startActivity(whatsappIntent);
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_facebook:

                // Same pattern as the case above, aimed at a different package, with its own
                // failure toast.
                Uri facebookUri = FileProvider.getUriForFile(this, "com.ltsstudio.camb620.provider",outputFile );
                Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                facebookIntent.setType("image/*");
                facebookIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    facebookIntent.putExtra(Intent.EXTRA_STREAM, facebookUri);
                } else {
                    facebookIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                }

                try{
                    facebookIntent.setPackage("com.facebook.katana");
                    startActivity(facebookIntent);
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_instragram:

                // Same pattern again, for a third package.
                Uri instagramUri = FileProvider.getUriForFile(this, "com.ltsstudio.camb620.provider",outputFile );
                Intent instraIntent = new Intent(Intent.ACTION_SEND);
                instraIntent.setType("image/*");
                instraIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    instraIntent.putExtra(Intent.EXTRA_STREAM, instagramUri);
                } else {
                    instraIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                }

                try{
                    instraIntent.setPackage("com.instagram.android");
                    startActivity(instraIntent);
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "Instragram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_more:

                Uri chooserUri = FileProvider.getUriForFile(this, "com.ltsstudio.camb620.provider",outputFile );
                Intent chooserIntent = new Intent(Intent.ACTION_SEND);
                chooserIntent.setType("image/*");
                chooserIntent.putExtra(Intent.EXTRA_TEXT,Glob.app_name + " Create By : " + Glob.app_link);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    chooserIntent.putExtra(Intent.EXTRA_STREAM, chooserUri);
                } else {
                    chooserIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                }
                startActivity(Intent.createChooser(chooserIntent,"Share Image using"));
                break;

            case R.id.home:
                startActivity(new Intent(getApplicationContext(), Act_Option.class));
                finish();
                break;

            // The back arrow returns to Act_Filters with this image and closes this screen.
            case R.id.Iv_back_save:
                // Act_Filters receives the image path through the imagePath extra.
                startActivity(new Intent(getApplicationContext(), Act_Filters.class).putExtra("imagePath", Glob.shareuri));
                finish();
                break;
            case R.id.Iv_home:

                Intent homeIntent = new Intent(ShareNewActivity.this, Act_Option.class);
                // The intent is passed to ApplicationClass.showad_foursfully instead of being
                // started here, so that method decides when the home screen opens.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                ApplicationClass.showad_foursfully(this,homeIntent);

                break;
        }


    }

    @Override
    public void onBackPressed() {
       // Starts Act_Option with no flags and without calling finish, so this screen stays on the
       // back stack beneath it.
       startActivity(new Intent(ShareNewActivity.this, Act_Option.class));
    }

}
