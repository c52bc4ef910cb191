package com.beltavex.name.My_Creation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jkygames.camb620selfie.photoeditor.R;

import java.util.ArrayList;

/**
 * Grid of thumbnails for the saved images. It keeps the list it is given, not a copy, because
 * MyCreationActivity fills that list after building the adapter.
 */
public class GallaryAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> imagePaths;

    public GallaryAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        // After changing the shared list, the owner has to call notifyDataSetChanged() for the
        // grid to show it.
        return this.imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return this.imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(this.context).inflate(R.layout.item_gallery, parent, false);
        }
        // A new thumbnail is decoded every time a cell is shown, recycled cells included.
        imageView.setImageBitmap(decodeThumbnail(this.imagePaths.get(position)));
        return imageView;
    }

    // Subsampled so that a thumbnail is about a third of the screen wide, to limit memory.
    private Bitmap decodeThumbnail(String path) {
        // On a 1080 px wide screen the target is 360; a 4000 px wide photo gets sampleSize 8 (500
        // px), as 4000 / 16 = 250 is too narrow.
        int targetWidth = this.context.getResources().getDisplayMetrics().widthPixels / 3;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= targetWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // decodeFile returns null when the file can't be decoded, which leaves the cell empty.
        return BitmapFactory.decodeFile(path, options);
    }
}
