/*
 * Decodes the byte array passed as the "image" extra into a bitmap and shows it in iv_bitmap.
 */
package com.zentezo.beauty;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.jkygames.camb620selfie.photoeditor.R;

public class PhotoEditActivity extends AppCompatActivity {
    Bitmap bitmap;
    ImageView iv_bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);

        byte[] bytes = getIntent().getByteArrayExtra("image");

        // A missing extra makes bytes null and bytes.length throw; bytes that do not form an image
        // give a null bitmap and an empty view.
        this.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        iv_bitmap = findViewById(R.id.iv_bitmap);
        iv_bitmap.setImageBitmap(bitmap);


    }
}
