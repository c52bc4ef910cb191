/*
 * Tests the picture picker: it lists pictures on external storage newest first, limits the
 * selection, and hands the choice on according to the "request" extra. setUp writes two pictures
 * with fixed modification times, so their order is known, plus a picture in a hidden folder and a
 * text file, neither of which may be listed. Request 1001 goes to BeutyActivity and 1002 to the
 * crop screen, both with the path list. Request 1003 goes to Act_Beauty with Glob.shareuri, and
 * 1004 to Act_MakeUp with Glob.bitmap. tap and done idle the main looper after each action.
 */
package com.zentezo.beauty.photopicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.beltavex.name.accessories.Act_Beauty;
import com.beltavex.name.accessories.Act_MakeUp;
import com.jkygames.camb620selfie.photoeditor.R;
import com.jkygames.camb620selfie.photoeditor.TestSupport;
import com.ltsstudio.camb620.Splash.SubFile.Glob;
import com.zentezo.beauty.BeutyActivity;
import com.zentezo.beauty.crop.CropDialogFragment;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickImageActivityTest {

    private File older, newer;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUpHost();
        // older is 120 wide and 160 high; newer is 160 by 120.
        older = TestSupport.facePictureFile("older.png", 120, 160);
        newer = TestSupport.facePictureFile("newer.jpg", 160, 120);
        // Modification times are epoch milliseconds; the later time makes newer list first, at
        // position 0.
        older.setLastModified(1_000_000_000_000L);
        newer.setLastModified(1_100_000_000_000L);
        // not pictures to list: a hidden folder's picture and a text file
        File hidden = new File(Environment.getExternalStorageDirectory(), ".thumbs");
        hidden.mkdirs();
        new File(hidden, "h.png").createNewFile();
        new File(older.getParentFile(), "notes.txt").createNewFile();
    }

    /**
     * The request code picks where the choice goes; max and min bound how many pictures may be
     * selected.
     */
    private PickImageActivity start(int request, int max, int min) {
        Intent intent = new Intent(TestSupport.app(), PickImageActivity.class)
                .putExtra("request", request).putExtra("KEY_LIMIT_MAX_IMAGE", max).putExtra("KEY_LIMIT_MIN_IMAGE", min);
        return Robolectric.buildActivity(PickImageActivity.class, intent).setup().get();
    }

    private static void tap(PickImageActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridPickImage);
        // A null view is passed, so the grid's click listener acts on the position alone.
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void done(PickImageActivity activity) {
        activity.findViewById(R.id.btnPickDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pictures are listed newest first; the chosen one goes to the beauty screen. */
    @Test
    public void listsPicturesAndHandsTheChosenOneOn() {
        PickImageActivity activity = start(1001, 1, 1);
        GridView grid = activity.findViewById(R.id.gridPickImage);
        // Two items show that the hidden folder's picture and the text file were both left out.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer.getAbsolutePath(), grid.getAdapter().getItem(0));
        assertEquals(older.getAbsolutePath(), grid.getAdapter().getItem(1));

        tap(activity, 1);
        done(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeutyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(older.getAbsolutePath()), next.getStringArrayListExtra("KEY_DATA_RESULT"));
        assertTrue(activity.isFinishing());
    }

    /** The other requests: crop gets the list, Act_Beauty the path, Act_MakeUp the scaled bitmap. */
    @Test
    public void eachRequestGetsTheChoiceItsWay() {
        PickImageActivity crop = start(1002, 1, 1);
        tap(crop, 0);
        done(crop);
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(CropDialogFragment.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(newer.getAbsolutePath()), next.getStringArrayListExtra("KEY_DATA_RESULT"));

        // Clearing the static first means the assertion below proves this pick set it.
        Glob.shareuri = null;
        PickImageActivity beauty = start(1003, 1, 1);
        tap(beauty, 1);
        done(beauty);
        assertEquals(Act_Beauty.class.getName(), shadowOf(beauty).getNextStartedActivity().getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), Glob.shareuri);

        Glob.bitmap = null;
        PickImageActivity makeUp = start(1004, 1, 1);
        tap(makeUp, 1);
        done(makeUp);
        assertEquals(Act_MakeUp.class.getName(), shadowOf(makeUp).getNextStartedActivity().getComponent().getClassName());
        int screenWidth = makeUp.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, Glob.bitmap.getWidth());
        // Act_MakeUp gets the picture scaled to the screen width with its aspect kept. For the
        // 120x160 older picture on a 320-pixel-wide screen, the height is round(160 * 320 / 120) =
        // 427.
        assertEquals(Math.round(160f * screenWidth / 120), Glob.bitmap.getHeight());
    }

    /** Done with none chosen gives the toast and stays. */
    @Test
    public void doneWithNoneChosenToasts() {
        PickImageActivity activity = start(1001, 1, 1);
        done(activity);
        assertEquals("Please select at least 1 image(s).", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** Limits: below the minimum Done refuses; at the maximum the oldest choice gives way; a second tap unselects. */
    @Test
    public void limitsHoldTheSelection() throws Exception {
        // The third picture's earlier time puts it last: newer at 0, older at 1, third at 2.
        TestSupport.facePictureFile("third.png", 100, 100).setLastModified(900_000_000_000L);
        PickImageActivity activity = start(1002, 2, 2);
        TextView count = activity.findViewById(R.id.txtPickCount);
        tap(activity, 0);
        done(activity);
        // One selection is below the minimum of two, so Done refuses with the toast.
        assertEquals("Please select at least 2 image(s).", ShadowToast.getTextOfLatestToast());
        tap(activity, 1);
        // At the maximum, the new choice displaces the oldest one, so [newer, older] becomes
        // [older, third] and the count stays 2/2.
        tap(activity, 2);
        assertEquals("2/2", count.getText().toString());
        // Tapping a selected picture removes it, which leaves [older].
        tap(activity, 2);
        assertEquals("1/2", count.getText().toString());
        tap(activity, 0);
        done(activity);
        // The result keeps selection order: older, chosen before newer was picked again.
        assertEquals(Arrays.asList(older.getAbsolutePath(), newer.getAbsolutePath()),
                shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("KEY_DATA_RESULT"));
    }
}
