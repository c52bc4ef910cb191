/*
 * Tests the sticker make-up screen Act_MakeUp under Robolectric on a 320 x 320 face picture that
 * is placed in Glob.bitmap before each test. start builds the activity and waits for face
 * detection to set mainRects. The tests then choose a category with tapView, pick a sticker with
 * tapItem's touch events, and read the StickerImageView children of frameLayout1 back as laid-out
 * rectangles. Expected positions come from p, which turns a fraction of the 192 px face box into a
 * frame coordinate. Colours are compared channel by channel, and the flow runs from placing a
 * sticker, through baking it into the photo, to the saved file that Act_Filters opens.
 */
package com.beltavex.name.accessories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.adapter.base.BeautyHelper;
import com.beltavex.adapter.base.ColorAdapter;
import com.beltavex.adapter.base.StickerImageView;
import com.beltavex.name.selfie.Act_Filters;
import com.jkygames.camb620selfie.photoeditor.R;
import com.jkygames.camb620selfie.photoeditor.TestSupport;
import com.ltsstudio.camb620.Splash.SubFile.Glob;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakeUpTest {

    // A 320 x 320 picture: the detector's face box is 192 px wide at (64, 64).
    private static final int W = 320;

    /** A landmark coordinate: n is the point's place in the face box (PeopleDet's table). */
    private static int p(float n) {
        // The box starts at 64 and is 192 wide, so p(0.38f) = 64 + round(72.96) = 137 and p(0.62f)
        // = 64 + round(119.04) = 183; their mean, 160, is the centre the goggles test expects.
        return 64 + Math.round(n * 192);
    }

    @Before
    public void setUp() {
        TestSupport.setUpHost();
        // Each activity here is built without an intent, after this static picture is in place.
        Glob.bitmap = TestSupport.facePicture(W, W);
    }

    @Test
    public void gogglesSitOnTheEyesApplyBakesThemAndDoneOpensFilters() {
        Act_MakeUp act = start();
        tapView(act, R.id.linMakeUpGoggles);
        tapItem(act, 0);
        assertEquals(1, stickers(act).size());
        Rect r = rect(stickers(act).get(0));
        assertEquals((p(0.38f) + p(0.62f)) / 2, r.centerX(), 1); // between the inner eye corners
        assertEquals(p(0.38f), r.centerY(), 1); // on the eye line
        // Index 1 must be the single StickerImageView, since stickers(act) counted exactly one.
        Bitmap sticker = ((StickerImageView) act.frameLayout1.getChildAt(1)).getImageBitmap();
        // A fully opaque pixel keeps its exact colour when drawn over the photo, so it can be
        // found again after baking.
        int[] at = opaquePixel(sticker);
        int colour = sticker.getPixel(at[0], at[1]);

        tapView(act, R.id.linMakeUpDone1); // apply
        assertEquals(0, stickers(act).size());
        Bitmap shown = ((BitmapDrawable) ((ImageView) act.findViewById(R.id.imgMakeUpBitmap)).getDrawable()).getBitmap();
        // Sticker pixel (at[0], at[1]) lies at (r.left + at[0], r.top + at[1]) in the photo,
        // because r is the sticker's place in the frame.
        assertColor(colour, shown.getPixel(r.left + at[0], r.top + at[1]));

        tapView(act, R.id.linMakeUpDone);
        Intent next = nextStarted(act);
        assertEquals(Act_Filters.class.getName(), next.getComponent().getClassName());
        // The file named by the imagePath extra must hold the baked sticker as well.
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("imagePath"));
        assertColor(colour, saved.getPixel(r.left + at[0], r.top + at[1]));
        // (5, 315) lies near the bottom-left corner, below and left of the 64..256 face box.
        assertColor(TestSupport.BACKGROUND, saved.getPixel(5, W - 5)); // the rest is the photo
        Act_Filters filters = Robolectric.buildActivity(Act_Filters.class, next).setup().get();
        assertEquals(W, filters.gpuImageView.getLayoutParams().width); // the saved picture, fitted
    }

    @Test
    public void everyCategoryPlacesItsStickerOnItsFeature() {
        Act_MakeUp act = start();
        Rect bindi = rect(place(act, R.id.linMakeUpBindi).get(0));
        assertEquals(160, bindi.centerX(), 1);
        // p(0.345f) = 64 + round(66.24) = 130.
        assertEquals(p(0.345f), bindi.centerY(), 1); // upper-lid level between the eyes

        List<StickerImageView> pair = place(act, R.id.linMakeUpEyeBrow);
        Rect left = rect(pair.get(0)), right = rect(pair.get(1));
        // p(0.18f) = 99 and p(0.38f) = 137, so the left brow centres at 118; the right one centres
        // at (183 + 221) / 2 = 202.
        assertEquals((p(0.18f) + p(0.38f)) / 2, left.centerX(), 1); // over each eye
        assertEquals((p(0.62f) + p(0.82f)) / 2, right.centerX(), 1);
        assertTrue(left.contains(p(0.25f), p(0.21f)) && right.contains(p(0.75f), p(0.21f)));
        assertEquals(-1f, pair.get(1).getScaleX(), 0f); // the second brow is mirrored

        pair = place(act, R.id.linMakeUpEaring); // on jaw points 2 and 14
        left = rect(pair.get(0));
        right = rect(pair.get(1));
        // p(0.05f) = 64 + round(9.6) = 74 and p(0.95f) = 64 + round(182.4) = 246.
        assertEquals(p(0.05f), left.centerX(), 1);
        assertEquals(p(0.95f), right.centerX(), 1);
        assertTrue(left.contains(p(0.05f), p(0.60f)) && right.contains(p(0.95f), p(0.60f)));

        Rect hair = rect(place(act, R.id.linMakeUpHairFashion).get(0));
        assertEquals(160, hair.centerX(), 1);
        // The style covers the whole face box and starts above the frame's top edge, so its top is
        // negative.
        assertTrue(hair.contains(new Rect(64, 64, 256, 256)) && hair.top < 0);

        for (int band : new int[]{R.id.linMakeUpHairCrown, R.id.linMakeupHairRing}) {
            Rect r = rect(place(act, band).get(0));
            assertEquals(64, r.bottom); // resting on the face box top, wider than the face
            assertTrue(r.left < 64 && r.right > 256);
        }

        Rect necklace = rect(place(act, R.id.linMakeUpNecklace).get(0));
        assertEquals(p(0.05f), necklace.left, 1); // jaw point 2 to jaw point 14, below them
        assertEquals(p(0.95f), necklace.right, 1);
        assertTrue(necklace.top > p(0.60f));
    }

    @Test
    public void hairColourAsksForAStyleThenTintsIt() {
        Act_MakeUp act = start();
        tapView(act, R.id.linMakeUpHairFashion);
        tapView(act, R.id.linMakeUpHairColor);
        // Opening the hair category without placing a style leaves colour unavailable: only this
        // toast appears, and the strip keeps a non-colour adapter.
        assertEquals("select hair pattern first", ShadowToast.getTextOfLatestToast());
        RecyclerView strip = act.findViewById(R.id.recycleMakeUpBottom);
        assertTrue(!(strip.getAdapter() instanceof ColorAdapter));

        tapItem(act, 0);
        // Read after the style is placed, as the untinted picture the tint is checked against.
        Bitmap plain = act.myBitmap;
        int[] at = opaquePixel(plain);
        tapView(act, R.id.linMakeUpHairColor);
        assertTrue(strip.getAdapter() instanceof ColorAdapter);
        tapItem(act, 3);
        assertEquals(1, stickers(act).size());
        // Each expected channel is the plain channel times palette entry 3's channel over 255,
        // truncated, for example 200 and 128 give 100; assertColor absorbs differences up to 3.
        int mul = BeautyHelper.colorPaletteHairColor[3], c = plain.getPixel(at[0], at[1]);
        int tinted = act.stickerImageView.getImageBitmap().getPixel(at[0], at[1]);
        assertColor(Color.rgb(Color.red(c) * Color.red(mul) / 255, Color.green(c) * Color.green(mul) / 255,
                Color.blue(c) * Color.blue(mul) / 255 + 1), tinted);
    }

    @Test
    public void aTapBeforeTheFaceIsFoundPlacesNothing() {
        // With the executor discarding its tasks, mainRects is never set, so start, which waits
        // for it, cannot be used here.
        ShadowPausedAsyncTask.overrideExecutor(runnable -> { }); // detection never finishes
        Act_MakeUp act = Robolectric.buildActivity(Act_MakeUp.class).setup().get();
        tapView(act, R.id.linMakeUpGoggles);
        assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stickers(act).size());
    }

    private static Act_MakeUp start() {
        Act_MakeUp act = Robolectric.buildActivity(Act_MakeUp.class).setup().get();
        // At most 200 rounds of a 50 ms sleep plus a looper idle, stopping as soon as mainRects is
        // set.
        for (int i = 0; i < 200 && act.mainRects == null; i++) {
            SystemClock.sleep(50);
            idle();
        }
        // One more idle runs main-thread work queued after mainRects was set.
        idle();
        assertNotNull("face detected", act.mainRects);
        return act;
    }

    /** Picks a category and taps its first sticker; returns the stickers, then Close clears them. */
    private static List<StickerImageView> place(Act_MakeUp act, int category) {
        tapView(act, category);
        tapItem(act, 0);
        List<StickerImageView> placed = stickers(act);
        // Close must remove every sticker, so the next category in the calling test starts from an
        // empty frame.
        tapView(act, R.id.linMakeUpClose);
        assertEquals(0, stickers(act).size());
        return placed;
    }

    private static void tapView(Act_MakeUp act, int id) {
        act.findViewById(id).performClick();
        idle();
    }

    /** A real tap (down, up) on the strip's item at this position. */
    private static void tapItem(Act_MakeUp act, int position) {
        RecyclerView strip = act.findViewById(R.id.recycleMakeUpBottom);
        // Idling first lets the strip lay out; findViewByPosition returns null for a position that
        // has no laid-out view.
        idle();
        View item = strip.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share down time t and point (x, y); the up comes 50 ms later, well within
        // the default long-press timeout.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static List<StickerImageView> stickers(Act_MakeUp act) {
        List<StickerImageView> list = new ArrayList<>();
        // Keeps child order, which the pair checks rely on when they read get(0) as left and
        // get(1) as right.
        for (int i = 0; i < act.frameLayout1.getChildCount(); i++) {
            if (act.frameLayout1.getChildAt(i) instanceof StickerImageView) {
                list.add((StickerImageView) act.frameLayout1.getChildAt(i));
            }
        }
        return list;
    }

    /** The next intent started; the ad calls with no intent before it start a null one. */
    private static Intent nextStarted(Act_MakeUp act) {
        Intent next = null;
        // Stops at the first non-null intent; after 20 reads with none, it returns null.
        for (int i = 0; i < 20 && next == null; i++) {
            next = shadowOf(act).getNextStartedActivity();
        }
        return next;
    }

    /** Where the sticker's picture lies in the photo frame, as laid out. */
    private static Rect rect(StickerImageView s) {
        // Offsets the view's position by its padding and uses the bitmap's own width and height,
        // so any scaling of the image inside the view is not reflected.
        int x = s.getLeft() + s.getPaddingLeft(), y = s.getTop() + s.getPaddingTop();
        return new Rect(x, y, x + s.getImageBitmap().getWidth(), y + s.getImageBitmap().getHeight());
    }

    private static int[] opaquePixel(Bitmap b) {
        // Scans row by row from half the height, with each row starting at a quarter of the width;
        // for a 100 x 100 bitmap the first pixel tried is (25, 50), and columns left of 25 are
        // never tried.
        for (int y = b.getHeight() / 2; y < b.getHeight(); y++) {
            for (int x = b.getWidth() / 4; x < b.getWidth(); x++) {
                if (Color.alpha(b.getPixel(x, y)) == 255) {
                    return new int[]{x, y};
                }
            }
        }
        throw new AssertionError("no opaque pixel");
    }

    private static void assertColor(int expected, int actual) {
        // Shifts 0, 8 and 16 check blue, green and red; alpha is ignored, and each channel may
        // differ by up to 3.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 3);
        }
    }

    private static void idle() {
        // Runs everything now queued on the main looper, including work the taps posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
