/*
 * Checks the two filter screens, Act_Filters and Act_Filters_SavePic, on a 240 x 300 face picture
 * written to storage in setUp. Both go through tapEveryThumbnail, which clicks each of the 21
 * thumbnails. It checks that the label, the highlight and the GPUImageView's filter all follow the
 * tapped index, and that the 21 filter classes all differ. The save screen then taps Done with its
 * AsyncTask work on a throwaway executor and expects the source picture to be gone.
 */
package com.beltavex.name.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jkygames.camb620selfie.photoeditor.R;
import com.jkygames.camb620selfie.photoeditor.TestSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    private File picture;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUpHost();
        // A new file for each test, since Done on the save screen deletes it.
        picture = TestSupport.facePictureFile("pick.png", 240, 300);
    }

    private Intent intent(Class<?> screen) {
        return new Intent(TestSupport.app(), screen).putExtra("imagePath", picture.getPath());
    }

    @Test
    public void filterScreenThumbnailsEachSetTheirFilterAndName() {
        Act_Filters act = Robolectric.buildActivity(Act_Filters.class, intent(Act_Filters.class)).setup().get();
        assertEquals(320, act.gpuImageView.getLayoutParams().width); // fitted to the screen width
        tapEveryThumbnail(act, () -> act.gpuImageFilter, act.gpuImageView, act.txtEffectName);
    }

    @Test
    public void replaceScreenThumbnailsSetTheirFilterAndDoneDeletesTheSource() {
        Act_Filters_SavePic act = Robolectric.buildActivity(Act_Filters_SavePic.class,
                intent(Act_Filters_SavePic.class)).setup().get();
        tapEveryThumbnail(act, () -> act.mFilter, act.mGPUImage, act.txtEffectName);

        // The GL save never finishes here: give it a throwaway thread and stop it afterwards.
        ExecutorService save = Executors.newSingleThreadExecutor();
        // AsyncTasks started from now on run on this executor rather than the looper.
        ShadowPausedAsyncTask.overrideExecutor(save);
        try {
            act.findViewById(R.id.linHeaderGPUDone).performClick();
            idle();
            // The deletion is checked after one idle, without waiting for the save.
            assertFalse(picture.exists());
        } finally {
            // shutdownNow interrupts the stuck save so its thread does not outlive the test.
            save.shutdownNow();
        }
    }

    /** Taps thumbnails 0..20: each shows its own label, is highlighted and sets a filter of its own. */
    private static void tapEveryThumbnail(Activity act, Supplier<GPUImageFilter> current, GPUImageView view,
            TextView name) {
        LinearLayout strip = act.findViewById(R.id.hscLinGPU);
        assertEquals(21, strip.getChildCount());
        List<Class<?>> chosen = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            View item = strip.getChildAt(i);
            // Each thumbnail's clickable view has its index as id.
            item.findViewById(i).performClick();
            idle();
            assertEquals(((TextView) item.findViewById(R.id.txtOverlay)).getText().toString(),
                    name.getText().toString());
            assertEquals(View.VISIBLE, name.getVisibility());
            assertTrue(((ColorDrawable) act.findViewById(i).getBackground()).getColor() != Color.WHITE);
            // The next thumbnail, wrapping from 20 to 0, must be white; at i = 20 this checks that
            // thumbnail 0, highlighted by the first tap, was cleared.
            assertEquals(Color.WHITE, ((ColorDrawable) act.findViewById((i + 1) % 21).getBackground()).getColor());
            // The view must hold the very filter object the screen keeps, not just one of the same
            // class.
            assertTrue(view.getFilter() == current.get());
            chosen.add(current.get().getClass());
        }
        // 21 distinct classes prove no two indices share a filter.
        assertEquals(21, new HashSet<>(chosen).size());
        assertEquals(GPUImageWhiteBalanceFilter.class, chosen.get(0));
        assertEquals(List.of(GPUImageMonochromeFilter.class, GPUImageVignetteFilter.class,
                GPUImageGrayscaleFilter.class, GPUImageSepiaFilter.class), chosen.subList(17, 21));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
