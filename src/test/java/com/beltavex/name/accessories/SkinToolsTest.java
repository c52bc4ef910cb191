/*
 * Checks the whitening and smoothing skin tools of the beauty editor, which share one flow in
 * runSkinTool. That flow opens a tool from the beauty screen and waits for its first render to
 * change the face box. It then drags the strength bar to zero and to its maximum, comparing the
 * shown picture with the one the view started from, and taps Done to check the result code and
 * picture handed back. A third test empties the face landmarks and expects the tool to toast and
 * finish. ActBeautyTest.prepare must run before each test, since the helpers rely on its state.
 */
package com.beltavex.name.accessories;

import static com.beltavex.name.accessories.ActBeautyTest.change;
import static com.beltavex.name.accessories.ActBeautyTest.seek;
import static com.beltavex.name.accessories.ActBeautyTest.shown;
import static com.jkygames.camb620selfie.photoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.SeekBar;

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

/** Jobs 9 and 10: whiten (500) and smooth (400) follow the strength inside the face; Done returns the file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActBeautyTest.RealGetBitmap.class)
public class SkinToolsTest {

    /** The detected face box in the 320 x 320 face picture. */
    private static final Rect FACE = new Rect(64, 64, 256, 256);

    @Before
    public void setUp() throws Exception {
        ActBeautyTest.prepare();
    }

    @Test
    public void whitenFollowsTheStrengthAndReturns500() throws Exception {
        // linMainWhiten opens Act_Beauty_White, which must finish with result code 500.
        runSkinTool(R.id.linMainWhiten, Act_Beauty_White.class, 500);
    }

    @Test
    public void smoothFollowsTheStrengthAndReturns400() throws Exception {
        runSkinTool(R.id.linMainBlur1, Act_Beauty_Blur.class, 400);
    }

    /**
     * The bound lets Act_Beauty_Blur be passed too, so both tools are driven through the same
     * mySkinView field and seekbarSkin bar.
     */
    private void runSkinTool(int button, Class<? extends Act_Beauty_White> cls, int code) throws Exception {
        Act_Beauty beauty = ActBeautyTest.startBeauty();
        Act_Beauty_White skin = ActBeautyTest.open(beauty, button, cls);
        MakeUpView view = skin.mySkinView;
        Bitmap before = view.savedSessionBitmap;
        // the screen renders its starting strength at once; savedSessionBitmap keeps the picture it got
        waitFor(() -> change(before, shown(view), FACE) > 0);
        // The change at the starting strength is kept so that the maximum can be required to
        // change the face box strictly more.
        long start = change(before, shown(view), FACE);
        SeekBar bar = skin.findViewById(R.id.seekbarSkin);
        seek(bar, 0);
        // Strength zero must give back exactly the starting pixels inside FACE, so the effect is
        // never baked into savedSessionBitmap.
        waitFor(() -> change(before, shown(view), FACE) == 0);
        seek(bar, bar.getMax());
        waitFor(() -> change(before, shown(view), FACE) > start);
        skin.findViewById(R.id.txtSkinDone).performClick();
        // The shown picture is passed on so the returned file can be compared with what the screen
        // displays.
        ActBeautyTest.returnsTo(beauty, skin, code, shown(view));
    }

    @Test
    public void withoutAFaceItSaysSoAndCloses() throws Exception {
        // An empty landmark list is how the screen learns that no face was found.
        Act_Beauty.faceLandPoints = new ArrayList<>();
        Intent intent = new Intent().putExtra("imagePath", Glob.shareuri);
        Act_Beauty_White skin = Robolectric.buildActivity(Act_Beauty_White.class, intent).setup().get();
        // waitFor keeps idling the looper until the activity finishes itself; only then is the
        // latest toast read.
        waitFor(skin::isFinishing);
        assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
    }
}
