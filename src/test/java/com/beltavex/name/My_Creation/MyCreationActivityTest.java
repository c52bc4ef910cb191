/*
 * Robolectric tests for the saved-pictures grid. Each test writes real image files into the
 * Glob.Edit_Folder_name folder on the test's external storage, builds MyCreationActivity, and
 * checks the paths the GridView adapter reports and the dialog that a tap opens.
 */
package com.beltavex.name.My_Creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.jkygames.camb620selfie.photoeditor.R;
import com.jkygames.camb620selfie.photoeditor.TestSupport;
import com.ltsstudio.camb620.Splash.SubFile.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    private File dir;

    @Before
    public void setUp() {
        TestSupport.setUpHost();
        dir = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
    }

    /**
     * Creates the folder if needed and writes a face picture of the given width and 100 px height
     * in the given format at quality 100.
     */
    private File save(String name, int width, Bitmap.CompressFormat format) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            TestSupport.facePicture(width, 100).compress(format, 100, out);
        }
        return file;
    }

    /**
     * Each call builds and sets up a new activity, so every call counts as a separate visit to the
     * screen.
     */
    private static GridView grid() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        return activity.findViewById(R.id.lv_my_creation);
    }

    /** The saved JPEG/PNG files over 1 KB, in reverse of the folder's listing; a tap shows one full. */
    @Test
    public void listsSavedPicturesAndShowsOneFull() throws Exception {
        save("a.jpeg", 120, Bitmap.CompressFormat.JPEG);
        save("b.png", 140, Bitmap.CompressFormat.PNG);
        save("c.jpg", 160, Bitmap.CompressFormat.JPEG);
        // The file holds real PNG data, yet the test expects it to be left out because of its
        // name.
        save("notes.txt", 100, Bitmap.CompressFormat.PNG);
        // Exactly 1024 zero bytes with an image extension, so this file tests the boundary: a file
        // of exactly 1 KB is not listed.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "edge.jpg"))) {
            out.write(new byte[1024]);
        }
        List<String> expected = new ArrayList<>();
        File[] listed = dir.listFiles();
        // Builds the expected order from the folder's own listing read backwards, so the test does
        // not depend on the order the file system lists entries in.
        for (int i = listed.length - 1; i >= 0; i--) {
            String name = listed[i].getName();
            if (!name.equals("notes.txt") && !name.equals("edge.jpg")) {
                expected.add(listed[i].getPath());
            }
        }

        GridView grid = grid();
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(expected.get(i), grid.getAdapter().getItem(i));
        }
        // Clicks the second entry; draining the main looper lets the full-size dialog appear.
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int width = ((ImageView) dialog.findViewById(R.id.iv_image)).getDrawable().getIntrinsicWidth();
        // The shown width is compared with a fresh decode of the same path, which confirms that
        // the dialog shows the entry that was tapped.
        assertEquals(BitmapFactory.decodeFile(expected.get(1)).getWidth(), width);
    }

    /** A second visit lists each file once; a missing folder gives an empty grid. */
    @Test
    public void revisitListsOnceAndMissingFolderIsEmpty() throws Exception {
        File only = save("only.png", 120, Bitmap.CompressFormat.PNG);
        // The first visit is discarded; the second visit must still count one file, not two.
        grid();
        assertEquals(1, grid().getAdapter().getCount());
        only.delete();
        // The folder can be deleted only because the only file in it was removed first.
        dir.delete();
        assertEquals(0, grid().getAdapter().getCount());
    }
}
