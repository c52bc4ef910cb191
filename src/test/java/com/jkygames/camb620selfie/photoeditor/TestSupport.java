package com.jkygames.camb620selfie.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;


import com.beltavex.adapter.base.Global;
import com.beltavex.name.Share.ShareNewActivity;
import com.ltsstudio.camb620.Splash.SubFile.Glob;
import com.sysanor.ApplicationClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the host's set-up and pictures with a face where the detector looks. */
public final class TestSupport {

    /**
     * The face and background colours are public so tests can compare pixels against them.
     */
    public static final int SKIN = 0xFFE0B090;
    public static final int BACKGROUND = 0xFF8FA8C0;

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** GPUImage refuses to start unless the device reports OpenGL ES 2. */
    public static void reportGles2() {
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is 2.0.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
    }

    public static void grantStorageAndCamera() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Each test gets a fresh external storage, while Global's folders were worked out once, when
     * the class loaded: point them at this test's storage.
     */
    public static void resetFolders() {
        String root = Environment.getExternalStorageDirectory().getPath();
        // Both paths end in "/", so prefix checks such as startsWith match file paths inside them.
        Global.FOLDER_NAME = root + "/" + Glob.Edit_Folder_name + "/";
        Global.TEMP_FOLDER_NAME = root + "/.BeautySelfieCameraTemp/";
    }

    /** The ad objects the splash makes when the settings enable all three networks. */
    public static void loadAds() {
        ApplicationClass.admob = ApplicationClass.loadadadmob(app());
        ApplicationClass.facbook = ApplicationClass.loadad(app());
        ApplicationClass.intialized_startapp(app());
    }

    /** Everything a screen after the splash expects of the host. */
    public static void setUpHost() {
        reportGles2();
        grantStorageAndCamera();
        resetFolders();
        loadAds();
    }

    /**
     * A w x h picture with a face drawn where the stand-in detector puts its points: the centred
     * square box of side 0.6 * min(w, h), eyes at (0.28, 0.38) and (0.72, 0.38) of the box, the
     * mouth from 0.34 to 0.66 across at 0.74 to 0.86 down.
     */
    public static Bitmap facePicture(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BACKGROUND);
        // Side, left and top are cut to whole pixels. A 240 x 300 picture gives side 144, left 48,
        // top 78. A 320 x 320 picture gives side 192, left 64, top 64, the face box SkinToolsTest
        // uses.
        float side = (int) (0.6f * Math.min(w, h));
        float left = (int) ((w - side) / 2), top = (int) ((h - side) / 2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(SKIN);
        canvas.drawOval(new RectF(left, top, left + side, top + side), paint);
        for (float eyeX : new float[]{0.28f, 0.72f}) {
            paint.setColor(Color.WHITE);
            // The eye whites are 0.18 of the side wide and 0.06 tall, centred on the eye row at
            // 0.38.
            canvas.drawOval(box(left, top, side, eyeX - 0.09f, 0.35f, eyeX + 0.09f, 0.41f), paint);
            paint.setColor(0xFF4A3020);
            // The pupils have a radius of 0.03 of the side.
            canvas.drawCircle(left + eyeX * side, top + 0.38f * side, 0.03f * side, paint);
        }
        paint.setColor(0xFFC04050);
        canvas.drawOval(box(left, top, side, 0.34f, 0.74f, 0.66f, 0.86f), paint);
        return bitmap;
    }

    private static RectF box(float left, float top, float side, float l, float t, float r, float b) {
        return new RectF(left + l * side, top + t * side, left + r * side, top + b * side);
    }

    /** Saves a face picture as PNG under external storage (DCIM, where the picker looks). */
    public static File facePictureFile(String name, int w, int h) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // A fresh external storage does not have DCIM yet.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            facePicture(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Idles the main looper until the condition holds (background tasks run on real threads), 30 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 3000 rounds of 10 ms gives 30 s. Sleeping lets background threads work, and
        // idling runs what they post to the main looper.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the condition never held, the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the activity opens the share screen, and returns the JPEG saved for it in the edit folder. */
    public static Bitmap awaitSharedJpeg(Activity activity) throws InterruptedException {
        // peek leaves the started intent in place, so the caller can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ShareNewActivity.class.getName(),
                shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
        // Glob.shareuri is the path the activity saved for sharing.
        File saved = new File(Glob.shareuri);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap out = BitmapFactory.decodeFile(saved.getPath(), options);
        // The decoder's MIME type proves the content is JPEG, whatever the file name says.
        assertEquals("image/jpeg", options.outMimeType);
        return out;
    }
}
