/*
 * Drives the lip screen under Robolectric through the ActBeautyTest helpers and the RealGetBitmap
 * shadow. Act_Beauty_Lip is opened from a started Act_Beauty by three different main tiles. Each
 * time, the effect appears without any tap inside the screen: the test waits for change over that
 * tool's region to turn positive, presses Done and checks returnsTo with 200. One test moves the
 * strength seek bar to both ends. Another finishes the screen with a toast for every Options value
 * when no landmarks exist.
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

/** Lip colour, blush and foundation; Done returns 200 with the file and Act_Beauty shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActBeautyTest.RealGetBitmap.class)
public class LipToolsTest {

    /** The mouth in the 320 x 320 face picture. */
    private static final Rect MOUTH = new Rect(118, 195, 202, 238);

    @Before
    public void setUp() throws Exception {
        ActBeautyTest.prepare();
    }

    @Test
    public void eachToolColoursItsAreaAndReturns200() throws Exception {
        Act_Beauty beauty = ActBeautyTest.startBeauty();
        // Each row pairs a main tile id with the rectangle where its effect must show; the ids are
        // stored as Integer and unboxed by the cast below.
        Object[][] tools = {
                {R.id.linMainColor, MOUTH},
                {R.id.linMainBlush, new Rect(60, 125, 260, 210)},  // both cheeks
                {R.id.linMainFoundation, new Rect(36, 0, 288, 292)}};  // the face grown as the screen does
        // each tool works on the picture the one before returned; the three Dones take the three ad turns
        for (Object[] tool : tools) {
            Act_Beauty_Lip lip = ActBeautyTest.open(beauty, (int) tool[0], Act_Beauty_Lip.class);
            MakeUpView view = lip.myLipColor;
            // Taken before waiting, so the comparison starts from the picture the screen opened
            // with.
            Bitmap before = view.savedSessionBitmap;
            waitFor(() -> change(before, shown(view), (Rect) tool[1]) > 0);
            lip.findViewById(R.id.linLipDone).performClick();
            ActBeautyTest.returnsTo(beauty, lip, 200, shown(view));
        }
    }

    @Test
    public void theSeekBarSetsTheStrength() throws Exception {
        Act_Beauty_Lip lip = ActBeautyTest.open(ActBeautyTest.startBeauty(), R.id.linMainColor,
                Act_Beauty_Lip.class);
        MakeUpView view = lip.myLipColor;
        Bitmap before = view.savedSessionBitmap;
        waitFor(() -> change(before, shown(view), MOUTH) > 0);
        // The size of the effect at the bar's default position, recorded once it is positive.
        long start = change(before, shown(view), MOUTH);
        SeekBar bar = lip.findViewById(R.id.seekbarLipsColor);
        seek(bar, bar.getMax());
        // Only a strictly larger change passes, so the default position must be below the bar's
        // maximum.
        waitFor(() -> change(before, shown(view), MOUTH) > start);
        seek(bar, 0);
        // At zero strength the mouth must match the starting bitmap, with change returning exactly
        // 0.
        waitFor(() -> change(before, shown(view), MOUTH) == 0);
    }

    @Test
    public void withoutAFaceItSaysSoAndCloses() throws Exception {
        Act_Beauty.faceLandPoints = new ArrayList<>();
        for (Act_Beauty.Options option : Act_Beauty.Options.values()) {
            Intent intent = new Intent().putExtra("imagePath", Glob.shareuri)
                    .putExtra("isBlushChecked", option);
            Act_Beauty_Lip lip = Robolectric.buildActivity(Act_Beauty_Lip.class, intent).setup().get();
            waitFor(lip::isFinishing);
            // Only LIPCOLOR reports lips; every other option reports the face.
            assertEquals(option == Act_Beauty.Options.LIPCOLOR ? "Could not find lips..."
                    : "Could not find face...", ShadowToast.getTextOfLatestToast());
        }
    }
}
