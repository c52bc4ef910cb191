/*
 * Drives the eye screen under Robolectric through the ActBeautyTest helpers, with the
 * RealGetBitmap shadow installed for the whole class. The main test opens Act_Beauty_Eye from a
 * started Act_Beauty and waits for the MakeUpView's init flag. It then clicks each of four tools
 * in turn, waits until change over EYES turns positive, and confirms with linIbDone before moving
 * to the next tool. After that, the screen's own Done must satisfy returnsTo with 100 on three
 * separate openings. The other tests check that Close restores the saved bitmap and that an empty
 * landmark list finishes the screen with a toast.
 */
package com.beltavex.name.accessories;

import static com.beltavex.name.accessories.ActBeautyTest.change;
import static com.beltavex.name.accessories.ActBeautyTest.idle;
import static com.beltavex.name.accessories.ActBeautyTest.shown;
import static com.jkygames.camb620selfie.photoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.beltavex.adapter.base.MakeUpView;
import com.jkygames.camb620selfie.photoeditor.R;
import com.ltsstudio.camb620.Splash.SubFile.Glob;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Eye colour, enlarge, brighten and dark circles; Done returns 100 with the file on each ad turn. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActBeautyTest.RealGetBitmap.class)
public class EyeToolsTest {

    /** Both eyes with their lids and the bags below them, in the 320 x 320 face picture. */
    private static final Rect EYES = new Rect(64, 95, 256, 185);

    /**
     * prepare runs before every test; the no-face test overwrites Act_Beauty.faceLandPoints after
     * it, so that empty list is the one the screen sees.
     */
    @Before
    public void setUp() throws Exception {
        ActBeautyTest.prepare();
    }

    @Test
    public void eachToolChangesTheEyesAndDoneReturns100() throws Exception {
        Act_Beauty beauty = ActBeautyTest.startBeauty();
        Act_Beauty_Eye eye = ActBeautyTest.open(beauty, R.id.linMainEye, Act_Beauty_Eye.class);
        MakeUpView view = eye.eyeMakeUpView;
        // Tools are clicked only once isInitDarkCircle is true; waitFor repeats the check until it
        // holds.
        waitFor(() -> view.isInitDarkCircle);
        for (int tool : new int[]{R.id.linEyeColor, R.id.linEyeLarge, R.id.linEyeBright,
                R.id.linEyeDarkCircle}) {
            // Read inside the loop, so each tool is compared with the saved bitmap as it stands
            // when that tool starts, not with the first one.
            Bitmap before = view.savedSessionBitmap;
            eye.findViewById(tool).performClick();
            waitFor(() -> change(before, shown(view), EYES) > 0);
            // keep it and go back to the tool menu
            eye.findViewById(R.id.linIbDone).performClick();
            idle();
        }
        eye.findViewById(R.id.linEyeDone).performClick();
        ActBeautyTest.returnsTo(beauty, eye, 100, shown(view));
        // Done returns on the next two turns of the ad rotation too, so on all three
        for (int turn = 0; turn < 2; turn++) {
            // A new Act_Beauty_Eye is opened on each turn; the lambda below captures again, which
            // is effectively final within one pass.
            Act_Beauty_Eye again = ActBeautyTest.open(beauty, R.id.linMainEye, Act_Beauty_Eye.class);
            waitFor(() -> again.eyeMakeUpView.isInitDarkCircle);
            again.findViewById(R.id.linEyeDone).performClick();
            ActBeautyTest.returnsTo(beauty, again, 100, shown(again.eyeMakeUpView));
        }
    }

    @Test
    public void closeInsideAToolDropsItsPreview() throws Exception {
        Act_Beauty_Eye eye = ActBeautyTest.open(ActBeautyTest.startBeauty(), R.id.linMainEye,
                Act_Beauty_Eye.class);
        MakeUpView view = eye.eyeMakeUpView;
        waitFor(() -> view.isInitEnlarge);
        Bitmap before = view.savedSessionBitmap;
        eye.findViewById(R.id.linEyeLarge).performClick();
        waitFor(() -> change(before, shown(view), EYES) > 0);
        eye.findViewById(R.id.linIbClose).performClick();
        idle();
        // sameAs compares size and every pixel, so any enlarge effect still in the shown bitmap
        // after Close fails here.
        assertTrue(before.sameAs(shown(view)));
    }

    @Test
    public void withoutAFaceItSaysSoAndCloses() throws Exception {
        Act_Beauty.faceLandPoints = new ArrayList<>();
        Intent intent = new Intent().putExtra("imagePath", Glob.shareuri);
        // Built directly with only the imagePath extra, rather than opened from Act_Beauty.
        Act_Beauty_Eye eye = Robolectric.buildActivity(Act_Beauty_Eye.class, intent).setup().get();
        waitFor(eye::isFinishing);
        assertEquals("Could not find eyes...", ShadowToast.getTextOfLatestToast());
    }
}
