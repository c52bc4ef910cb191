/*
 * Tests BeutyActivity's beauty dialog and PhotoEditActivity on pictures drawn by TestSupport,
 * whose background and skin colours set the expected pixels. start hands BeutyActivity a single
 * picture path in a one-item list under "KEY_DATA_RESULT". Saving is checked through the written
 * JPEG, the in-memory Glob.bitmap, and the share screen built from the intent the activity
 * started.
 */
package com.zentezo.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltavex.name.Share.ShareNewActivity;
import com.jkygames.camb620selfie.photoeditor.R;
import com.jkygames.camb620selfie.photoeditor.TestSupport;
import com.ltsstudio.camb620.Splash.SubFile.Glob;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BeautyDialogTest {

    /**
     * Runs before every test so each starts from the host setup TestSupport prepares.
     */
    @Before
    public void setUp() {
        TestSupport.setUpHost();
    }

    /**
     * The activity reads the path from a string list extra, so even one picture goes in a list.
     */
    private static BeutyActivity start(String path) {
        Intent intent = new Intent(TestSupport.app(), BeutyActivity.class)
                .putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<>(Collections.singletonList(path)));
        return Robolectric.buildActivity(BeutyActivity.class, intent).setup().get();
    }


    /** Whitening at full strength, Save writes the lighter JPEG under the edit folder, share shows it. */
    @Test
    public void saveWritesJpegAndOpensShare() throws Exception {
        File picture = TestSupport.facePictureFile("face.png", 200, 240);
        BeutyActivity activity = start(picture.getPath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SeekBar white = dialog.findViewById(R.id.seekBeautyWhite);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the registered
        // listener itself to trigger the same processing a user's release would.
        white.setProgress(100);
        shadowOf(white).getOnSeekBarChangeListener().onStopTrackingTouch(white);
        dialog.findViewById(R.id.txtBeautySave).performClick();

        Bitmap out = TestSupport.awaitSharedJpeg(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(200, out.getWidth());
        assertEquals(240, out.getHeight());
        // the background went halfway to white (JPEG allows a few levels)
        int expected = (Color.red(TestSupport.BACKGROUND) + 255) / 2;
        // Four levels of tolerance absorb JPEG loss; the in-memory bitmap below allows only one.
        assertEquals(expected, Color.red(out.getPixel(5, 5)), 4);
        assertEquals(expected, Color.red(Glob.bitmap.getPixel(5, 5)), 1);
        assertFalse(dialog.isShowing());

        // Building the share screen from the started intent checks that it shows the path saved in
        // Glob.shareuri.
        ShareNewActivity share = Robolectric.buildActivity(ShareNewActivity.class, next).setup().get();
        assertEquals(Glob.shareuri, ((TextView) share.findViewById(R.id.tvFinalImagePath)).getText().toString());
    }

    /** The dialog's back closes the screen; a path that does not decode closes it at once. */
    @Test
    public void backOrUndecodablePathFinishes() throws Exception {
        BeutyActivity activity = start(TestSupport.facePictureFile("face.png", 100, 100).getPath());
        // Idling after the click runs any work the back button posted before isFinishing is
        // checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtBeautyBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A path that does not decode leaves the activity finishing as soon as setup returns.
        assertTrue(start("/nowhere/missing.png").isFinishing());
    }

    /** PhotoEditActivity shows the picture given as bytes. */
    @Test
    public void photoEditShowsPictureFromBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded pixel below can be compared exactly with the background
        // colour.
        TestSupport.facePicture(90, 70).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Intent intent = new Intent(TestSupport.app(), PhotoEditActivity.class).putExtra("image", bytes.toByteArray());
        PhotoEditActivity activity = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_bitmap)).getDrawable()).getBitmap();
        assertEquals(90, shown.getWidth());
        assertEquals(70, shown.getHeight());
        assertEquals(TestSupport.BACKGROUND, shown.getPixel(2, 2));
    }
}
