/*
 * Tests the crop screen, which despite its name is an Activity and is built as one. start points
 * any given intent at that class, so each test only fills in extras: a one-path list under
 * "KEY_DATA_RESULT" or a single "imagePath". click and ratio idle the main looper after each tap
 * so posted UI work has run before the checks. Crops are read back either from the saved JPEG or
 * straight from mCropView.getCroppedBitmap().
 */
package com.zentezo.beauty.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.jkygames.camb620selfie.photoeditor.R;
import com.jkygames.camb620selfie.photoeditor.TestSupport;
import com.ltsstudio.camb620.Splash.SubFile.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    @Before
    public void setUp() {
        TestSupport.setUpHost();
    }

    private static CropDialogFragment start(Intent intent) {
        // setClass keeps the extras the caller already put on the intent.
        intent.setClass(TestSupport.app(), CropDialogFragment.class);
        return Robolectric.buildActivity(CropDialogFragment.class, intent).setup().get();
    }

    private static void click(CropDialogFragment activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // taps an entry of the ratio list: 0 Free, 1 1:1, 2 4:3, 3 3:4, 4 3:2, 5 2:3, 6 16:9, 7 9:16
    private static void ratio(CropDialogFragment activity, int position) {
        RecyclerView list = activity.findViewById(R.id.fixed_ratio_list);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is first scrolled into view and the layout pass is run.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** A fixed 1:1 crop is saved as a JPEG under the edit folder and the share screen opens. */
    @Test
    public void saveWritesCropAndOpensShare() throws Exception {
        File picture = TestSupport.facePictureFile("face.png", 300, 200);
        CropDialogFragment activity = start(new Intent().putStringArrayListExtra("KEY_DATA_RESULT",
                new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // For a 1:1 ratio on 300x200, the largest centred square is 200x200, matching the size
        // checks below.
        ratio(activity, 1);
        List<Runnable> crop = new ArrayList<>();
        // Queuing the AsyncTask's work instead of running it lets the test see the loading overlay
        // before the crop runs; crop.get(0).run() then runs it on the test thread.
        ShadowPausedAsyncTask.overrideExecutor(crop::add); // the overlay shows while the crop runs
        click(activity, R.id.imgSave);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingView).getVisibility());
        crop.get(0).run();

        Bitmap out = TestSupport.awaitSharedJpeg(activity);
        // The overlay is hidden again once the crop's result is handled.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
        assertEquals(200, out.getWidth());
        assertEquals(200, out.getHeight());
        // the centred square: its middle is the face's skin
        assertEquals(Color.red(TestSupport.SKIN), Color.red(out.getPixel(100, 100)), 4);
        assertEquals(200, Glob.bitmap.getWidth());
    }

    /** Fixed ratios frame the picture at that ratio; Free (the 10:10 marker) gives the whole picture back. */
    @Test
    public void fixedAndFreeRatios() throws Exception {
        File picture = TestSupport.facePictureFile("face.png", 300, 200);
        // the crop callers' single "imagePath"
        CropDialogFragment activity = start(new Intent().putExtra("imagePath", picture.getPath()));
        // For 3:4 inside 300x200, the height limits the frame: 200 high and 200 * 3 / 4 = 150
        // wide.
        ratio(activity, 3);
        Bitmap cropped = activity.mCropView.getCroppedBitmap();
        assertEquals(150, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // Free returns to the whole picture, so the frame is again 300x200.
        ratio(activity, 0);
        cropped = activity.mCropView.getCroppedBitmap();
        assertEquals(300, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }

    /** Rotate turns the picture a quarter clockwise; the flips mirror it across and down. */
    @Test
    public void rotateAndFlipsTurnThePicture() throws Exception {
        // quadrants: red top left, green top right, blue bottom left, white bottom right
        Bitmap quad = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(quad);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
        Paint paint = new Paint();
        for (int q = 0; q < 4; q++) {
            paint.setColor(colors[q]);
            // q % 2 picks the column and q / 2 the row: q = 0 red at (0,0), 1 green at (150,0), 2
            // blue at (0,100), 3 white at (150,100).
            canvas.drawRect(q % 2 * 150, q / 2 * 100, q % 2 * 150 + 150, q / 2 * 100 + 100, paint);
        }
        // The external storage folder is the one the host setup makes available to the activity.
        File file = new File(Environment.getExternalStorageDirectory(), "quad.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            quad.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropDialogFragment activity = start(new Intent().putExtra("imagePath", file.getPath()));

        // Clockwise, the 300x200 picture becomes 200x300, with rows blue, red over white, green;
        // the bottom-left blue ends up top left and the top-left red ends up top right.
        click(activity, R.id.rotate);
        Bitmap turned = activity.mCropView.getCroppedBitmap();
        assertEquals(200, turned.getWidth());
        assertEquals(300, turned.getHeight());
        assertEquals(Color.BLUE, turned.getPixel(5, 5));
        assertEquals(Color.RED, turned.getPixel(195, 5));
        // Mirroring across swaps the columns, so red moves to the top left; rows become red, blue
        // over green, white.
        click(activity, R.id.h_flip);
        assertEquals(Color.RED, activity.mCropView.getCroppedBitmap().getPixel(5, 5));
        // Flipping down then swaps the rows, which brings green to the top left.
        click(activity, R.id.v_flip);
        assertEquals(Color.GREEN, activity.mCropView.getCroppedBitmap().getPixel(5, 5));
    }
}
