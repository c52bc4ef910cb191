/*
 * Scans external storage for image files, sorts them newest first and shows them as a grid of
 * thumbnails. The list of paths, the ordered selection and the limits read from the intent are
 * fields shared by the click handler, the count label, the grid adapter and done(). Done checks
 * the minimum count and then either passes the selected paths as an intent extra or stores the
 * first one in Glob, depending on the request code. The picker finishes after it has started the
 * next screen.
 */
package com.zentezo.beauty.photopicker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.beltavex.adapter.base.ResizeImage;
import com.beltavex.name.accessories.Act_Beauty;
import com.beltavex.name.accessories.Act_MakeUp;
import com.jkygames.camb620selfie.photoeditor.R;
import com.ltsstudio.camb620.Splash.SubFile.Glob;
import com.zentezo.beauty.BeutyActivity;
import com.zentezo.beauty.crop.CropDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid of the images found under external storage, newest first. Taps select up to
 * "KEY_LIMIT_MAX_IMAGE" images; Done needs at least "KEY_LIMIT_MIN_IMAGE" and then opens the screen
 * named by "request" (1001 BeutyActivity, 1002 CropDialogFragment, 1003 Act_Beauty, 1004
 * Act_MakeUp) with the chosen paths, and closes the picker.
 */
public class PickImageActivity extends AppCompatActivity {

    /**
     * Smallest side, in pixels, that decodeThumb keeps while it doubles the subsample factor.
     */
    private static final int THUMB_SIZE = 200;

    /**
     * Filled and sorted once in onCreate; grid positions index straight into this list.
     */
    private ArrayList<String> lstImages = new ArrayList<>();
    /**
     * Kept in tap order, so index 0 is always the oldest choice; this list object itself goes into
     * the intent extras.
     */
    private ArrayList<String> lstSelected = new ArrayList<>();
    /**
     * The defaults are 1, 1 and 0; a request code that matches no case makes done() simply finish.
     */
    private int maxImage, minImage, request;
    private TextView txtPickCount;
    private PickAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        Intent i = getIntent();
        maxImage = i.getIntExtra("KEY_LIMIT_MAX_IMAGE", 1);
        minImage = i.getIntExtra("KEY_LIMIT_MIN_IMAGE", 1);
        request = i.getIntExtra("request", 0);

        // The recursive scan runs to completion before the grid is built.
        findImages(Environment.getExternalStorageDirectory());
        // Newest first; equal dates fall back to the path so the order is always the same.
        Collections.sort(lstImages, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Comparing b's date before a's gives descending order: if a was modified at 200
                // and b at 100, Long.compare(100, 200) is -1, so a comes first.
                int c = Long.compare(new File(b).lastModified(), new File(a).lastModified());
                return c != 0 ? c : a.compareTo(b);
            }
        });

        txtPickCount = findViewById(R.id.txtPickCount);
        showCount();
        GridView gridPickImage = findViewById(R.id.gridPickImage);
        adapter = new PickAdapter();
        gridPickImage.setAdapter(adapter);
        gridPickImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = lstImages.get(position);
                // Paths are compared with equals, so a second tap on the same cell clears its
                // selection.
                if (lstSelected.contains(path)) {
                    lstSelected.remove(path);
                } else {
                    // At the limit the oldest choice gives way, so with a limit of 1 a tap
                    // simply moves the selection.
                    if (lstSelected.size() >= maxImage) {
                        lstSelected.remove(0);
                    }
                    lstSelected.add(path);
                }
                showCount();
                // Redraws every visible cell so that both the new and the dropped selection change
                // their background and marker.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btnPickDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    // walk the folders, skipping hidden ones, and keep the .jpg, .jpeg and .png files
    private void findImages(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a folder that cannot be read, which ends that branch of the
        // scan.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing the name lets ".JPG" or ".Png" match, and the hidden-folder test uses
            // the same name.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                if (!name.startsWith(".")) {
                    findImages(file);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                lstImages.add(file.getAbsolutePath());
            }
        }
    }

    private void showCount() {
        // Shows the selected count over the limit, for example "2/3".
        txtPickCount.setText(lstSelected.size() + "/" + maxImage);
    }

    private void done() {
        // Below the minimum the user gets a toast and the picker stays open with its selection
        // kept.
        if (lstSelected.size() < minImage) {
            Toast.makeText(this, "Please select at least " + minImage + " image(s).", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (request) {
            case 1001: {
                Intent intent = new Intent(this, BeutyActivity.class);
                intent.putStringArrayListExtra("KEY_DATA_RESULT", lstSelected);
                startActivity(intent);
                break;
            }
            case 1002: {
                Intent intent = new Intent(this, CropDialogFragment.class);
                intent.putStringArrayListExtra("KEY_DATA_RESULT", lstSelected);
                startActivity(intent);
                break;
            }
            case 1003:
                // Requests 1003 and 1004 use only the first selected path, even when more than one
                // has been chosen.
                Glob.shareuri = lstSelected.get(0);
                startActivity(new Intent(this, Act_Beauty.class));
                break;
            case 1004:
                // The screen width in pixels is passed to ResizeImage as its size argument.
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                Glob.bitmap = new ResizeImage().getScaledBitamp(lstSelected.get(0), displaymetrics.widthPixels);
                startActivity(new Intent(this, Act_MakeUp.class));
                break;
        }
        // Runs for every request code, including unknown ones, so the picker is never left on the
        // back stack.
        finish();
    }

    // decode a thumbnail, subsampled by powers of two down to about THUMB_SIZE
    private Bitmap decodeThumb(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; for an
        // unreadable file both are -1, the loop never runs and the sample stays 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For a 1600 x 1200 image: 800 x 600 allows 2, 400 x 300 allows 4, then 200 x 150 fails on
        // the height, so the file is decoded at 400 x 300.
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    class PickAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lstImages.size();
        }

        @Override
        public Object getItem(int position) {
            return lstImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions can serve as ids because lstImages does not change after onCreate.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means there is no recycled cell to reuse, so a new one is
            // inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(PickImageActivity.this).inflate(R.layout.item_pick_image, parent, false);
            }
            String path = lstImages.get(position);
            ImageView imgPickThumb = convertView.findViewById(R.id.imgPickThumb);
            // A recycled cell that already shows this path keeps its thumbnail.
            if (!path.equals(imgPickThumb.getTag())) {
                // Decodes on the main thread each time a cell is given a path it was not already
                // showing.
                imgPickThumb.setImageBitmap(decodeThumb(path));
                imgPickThumb.setTag(path);
            }
            // The selection look is recomputed on every bind, so a recycled cell does not carry
            // the state of its previous path.
            boolean selected = lstSelected.contains(path);
            convertView.setBackgroundColor(selected
                    ? ContextCompat.getColor(PickImageActivity.this, R.color.button_selected) : Color.TRANSPARENT);
            convertView.findViewById(R.id.txtPickSelected).setVisibility(selected ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
