package com.beltavex.name.accessories;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.jkygames.camb620selfie.photoeditor.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.beltavex.adapter.base.MakeUpView;
import com.jkygames.camb620selfie.photoeditor.R;
import com.jkygames.camb620selfie.photoeditor.TestSupport;
import com.ltsstudio.camb620.Splash.SubFile.Glob;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** The beauty hub; also the helpers the tool tests of this package share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActBeautyTest.RealGetBitmap.class)
public class ActBeautyTest {

    /**
     * Robolectric's MediaStore shadow answers getBitmap with a blank 100 x 100 bitmap; let the
     * framework's own getBitmap read the file, as Act_Beauty's reload expects.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        /**
         * Calls straight through to the framework method, bypassing the shadow for this one
         * static.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return reflector(Media.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Media {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    @Test
    public void findsTheFaceAndOpensEachToolWithThePicture() throws Exception {
        Act_Beauty beauty = startBeauty();
        // the stand-in's box for a 320 x 320 picture
        assertArrayEquals(new int[]{64, 64, 256, 256}, Act_Beauty.mFaceRects);
        // Each row gives the button, the screen expected, the request code and the isBlushChecked
        // extra. The three lip tools share one screen and are told apart only by that extra.
        Object[][] tools = {
                {R.id.linMainColor, Act_Beauty_Lip.class, 200, Act_Beauty.Options.LIPCOLOR},
                {R.id.linMainBlush, Act_Beauty_Lip.class, 200, Act_Beauty.Options.BLUSH},
                {R.id.linMainFoundation, Act_Beauty_Lip.class, 200, Act_Beauty.Options.FOUNDATION},
                {R.id.linMainWhiten, Act_Beauty_White.class, 500, null},
                {R.id.linMainEye, Act_Beauty_Eye.class, 100, null},
                {R.id.linMainBlur1, Act_Beauty_Blur.class, 400, null}};
        for (Object[] tool : tools) {
            beauty.findViewById((int) tool[0]).performClick();
            idle();
            // Opening a tool leaves the hub open, so it can take the result back.
            assertFalse(beauty.isFinishing());
            ShadowActivity.IntentForResult started = shadowOf(beauty).getNextStartedActivityForResult();
            assertEquals(((Class<?>) tool[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(tool[2], started.requestCode);
            // Tools get the current picture as a path extra, the same value as Glob.shareuri.
            assertEquals(Glob.shareuri, started.intent.getStringExtra("imagePath"));
            assertEquals(tool[3], started.intent.getSerializableExtra("isBlushChecked"));
        }
    }

    @Test
    public void aReturnedPictureReplacesTheShownOneAndACancelKeepsIt() throws Exception {
        Act_Beauty beauty = startBeauty();
        beauty.findViewById(R.id.linMainWhiten).performClick();
        Intent request = shadowOf(beauty).getNextStartedActivityForResult().intent;
        Bitmap shown = mainBitmap(beauty);
        // A cancelled result must leave the very same bitmap object in place, not even a reload of
        // it.
        shadowOf(beauty).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertSame(shown, mainBitmap(beauty));

        File edited = new File(beauty.getCacheDir(), "edited.png");
        Bitmap picture = TestSupport.facePicture(320, 320);
        // One flat colour, so the returned picture differs from the face picture the hub started
        // with.
        picture.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(edited)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 500 is the whitening tool's request code, used here as the result code, with a file uri
        // as data.
        shadowOf(beauty).receiveResult(request, 500, new Intent().setData(Uri.fromFile(edited)));
        assertTrue(picture.sameAs(mainBitmap(beauty)));
        // the next tool works on the returned file
        beauty.findViewById(R.id.linMainColor).performClick();
        assertEquals(edited.getPath(), shadowOf(beauty).getNextStartedActivityForResult().intent
                .getStringExtra("imagePath"));
    }

    /** Back goes home with the picture let go of, so a last draw of the screen is safe. */
    @Test
    public void backGoesHomeAndTheScreenStillDraws() throws Exception {
        Act_Beauty beauty = startBeauty();
        beauty.onBackPressed();
        assertEquals(Act_Option.class.getName(),
                shadowOf(beauty).getNextStartedActivity().getComponent().getClassName());
        beauty.findViewById(R.id.mainBitmap).draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
    }

    /** A tool's back arrow closes the tool with no result and opens no second hub. */
    @Test
    public void aToolsBackArrowClosesItAndOpensNothing() throws Exception {
        Act_Beauty beauty = startBeauty();
        Object[][] tools = {{R.id.linMainEye, Act_Beauty_Eye.class, R.id.back4},
                {R.id.linMainColor, Act_Beauty_Lip.class, R.id.back6}};
        for (Object[] tool : tools) {
            Activity opened = open(beauty, (int) tool[0], (Class<? extends Activity>) tool[1]);
            // Clears what the tool started while opening, so the check below sees only what the
            // back arrow starts.
            shadowOf(opened).clearNextStartedActivities();
            opened.findViewById((int) tool[2]).performClick();
            idle();
            assertTrue(opened.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(opened).getResultCode());
            assertNull(shadowOf(opened).getNextStartedActivity());
        }
    }

    // ---- shared by EyeToolsTest, LipToolsTest and SkinToolsTest ----

    /**
     * The host, the ad settings the config stand-in stores (all three networks, none fills, so the
     * ad helpers rotate Facebook, AdMob, StartApp and go on at once), a face picture shared.
     */
    static void prepare() throws Exception {
        TestSupport.setUpHost();
        // Stored as the string "1", under the preference file and keys the ad helpers read.
        TestSupport.app().getSharedPreferences("admobad", 0).edit().putString("admobenable", "1")
                .putString("unityenable", "1").putString("facebookenable", "1").commit();
        // A 320 x 320 face picture that every tool test starts from.
        Glob.shareuri = TestSupport.facePictureFile("face.png", 320, 320).getPath();
    }

    /** Act_Beauty on Glob.shareuri, once its face detection is done. */
    static Act_Beauty startBeauty() throws Exception {
        Act_Beauty beauty = Robolectric.buildActivity(Act_Beauty.class).setup().get();
        // Detection runs in the background. Waiting for all 68 points and mRect keeps the test
        // from racing it.
        waitFor(() -> Act_Beauty.faceLandPoints.size() == 68 && beauty.mRect != null);
        return beauty;
    }

    /** Taps a tool button, the hub staying open, and starts the screen it asked for with the intent it used. */
    static <T extends Activity> T open(Act_Beauty beauty, int button, Class<T> cls) {
        beauty.findViewById(button).performClick();
        idle();
        assertFalse(beauty.isFinishing());
        Intent intent = shadowOf(beauty).getNextStartedActivityForResult().intent;
        // The tool is built from the exact intent the hub sent, so its extras are the ones it
        // would get on a device.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The tool finished with code and the file of what it showed; Act_Beauty then shows that file. */
    static void returnsTo(Act_Beauty beauty, Activity tool, int code, Bitmap shown) {
        idle();
        assertTrue(tool.isFinishing());
        assertEquals(code, shadowOf(tool).getResultCode());
        Intent data = shadowOf(tool).getResultIntent();
        // The result's data is a file uri; its path is decoded so it can be compared pixel for
        // pixel.
        Bitmap saved = BitmapFactory.decodeFile(data.getData().getPath());
        assertTrue(saved.sameAs(shown));
        // Passing back the tool's own start intent lets the result match the request code the hub
        // used.
        shadowOf(beauty).receiveResult(tool.getIntent(), code, data);
        assertTrue(saved.sameAs(mainBitmap(beauty)));
    }

    static Bitmap mainBitmap(Act_Beauty beauty) {
        return ((BitmapDrawable) ((ImageView) beauty.findViewById(R.id.mainBitmap)).getDrawable()).getBitmap();
    }

    /** What the view draws. */
    static Bitmap shown(MakeUpView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.sessionBitmap.getWidth(), view.sessionBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Sum of channel differences, all of them inside area. */
    static long change(Bitmap before, Bitmap after, Rect area) {
        int w = before.getWidth(), h = before.getHeight();
        int[] a = new int[w * h], b = new int[w * h];
        before.getPixels(a, 0, w, 0, 0, w, h);
        after.getPixels(b, 0, w, 0, 0, w, h);
        long sum = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                // Any changed pixel outside area fails the test, with its x,y in the message.
                assertTrue("changed at " + i % w + "," + i / w, area.contains(i % w, i / w));
                // Four 8-bit channels, alpha included: a pixel going from 0xFF102030 to 0xFF102040
                // adds 16.
                for (int shift = 0; shift < 32; shift += 8) {
                    sum += Math.abs(((a[i] >> shift) & 0xFF) - ((b[i] >> shift) & 0xFF));
                }
            }
        }
        return sum;
    }

    /** A user's drag to progress and release. */
    static void seek(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not fire the release callback, which is what starts a render, so
        // the callback is called directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    static void idle() {
        // Runs only main-looper work already posted; background tasks need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the background work has made condition true (10 s at most). */
}
