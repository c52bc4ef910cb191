/*
 * Tests the camera screen and its preview screen on Robolectric's shadow camera. setUp registers
 * two cameras (id 0 back, id 1 front) and resets the static switch and crop flags, because those
 * statics outlive each activity. Camera tests press the real buttons and move the main looper's
 * clock with idle and idleFor. They read the open Camera and the GPUImage filter by reflection
 * through camera, filter and field. Preview tests write a known 320 x 240 picture with capture,
 * start Act_Camera_Preview with the extras the camera screen sends, and check the turned, cropped
 * and mirrored bitmap pixel by pixel.
 */
package com.beltavex.name.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beltavex.adapter.base.Global;
import com.jkygames.camb620selfie.photoeditor.R;
import com.jkygames.camb620selfie.photoeditor.TestSupport;
import com.zentezo.beauty.crop.CropDialogFragment;
import com.zentezo.beauty.photopicker.activity.PickImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * The two colours of the fake shot; the pixel checks tell the red block from the grey ground.
     */
    private static final int RED = Color.RED, GREY = Color.GRAY;

    @Before
    public void setUp() {
        TestSupport.setUpHost();
        ShadowCamera.clearCameraInfo();
        // The ids matter: getLastOpenedCameraId is expected to be 1 for the front camera and 0 for
        // the back one.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // With 0 here the front camera (id 1) opens first; after a switch the value becomes 1 and
        // the back camera opens.
        Act_Camera.valueSwitchCamera = 0;
        Act_Camera_Preview.flag_camera_crop = false;
    }

    @Test
    public void timedSquareShotOnTheFrontCameraOpensThePreview() throws Exception {
        // setup runs create, start and resume, so the camera is already open when it is read.
        Act_Camera act = Robolectric.buildActivity(Act_Camera.class).setup().get();
        Camera camera = camera(act);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the front camera first
        assertFalse(shadowOf(camera).isReleased());
        assertEquals("NONE", act.txtCameraGPU.getText().toString());

        act.inRect.performClick(); // masks above and below leave a square
        idle();
        // For a preview 320 wide and 480 tall, each mask would be (480 - 320) / 2 = 80 high,
        // leaving a 320 square in the middle.
        int w = act.relCamera.getWidth(), h = act.relCamera.getHeight();
        assertTrue(w + "x" + h, h > w);
        assertEquals(View.VISIBLE, act.mView1.getVisibility());
        assertEquals((h - w) / 2, act.mView1.getHeight());
        assertEquals((h - w) / 2, act.mView2.getHeight());

        act.ibTimer.performClick();
        act.seekBarTime.setProgress(2);
        assertEquals("2", act.txtSeekBar.getText().toString());
        ShadowChoreographer.setPaused(true); // the countdown's frames keep real time
        act.ibCapture.performClick();
        // Right after the tap the label still shows 2, so counting only starts once the clock
        // moves.
        assertEquals("2", act.txtSeekBar.getText().toString());
        // With 2 chosen, no autofocus has been asked for at 1900 ms; the next 200 ms pass the two
        // seconds, so the shot waits for the full countdown.
        idleFor(1900);
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        idleFor(200);
        // The preview is only started after the focus callback reports success and the looper runs
        // the save.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        idle();

        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(Act_Camera_Preview.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(Global.TEMP_FOLDER_NAME, "temp.jpg"), new File(next.getStringExtra("file_cap")));
        // flag 1 records the square mode picked above, and cameraId 1 the front camera that took
        // the shot.
        assertEquals(1, next.getIntExtra("flag", -1));
        assertEquals(1, next.getIntExtra("cameraId", -1));
    }

    @Test
    public void returningFromThePreviewStartsNoSecondTimedShot() throws Exception {
        // The controller is kept so the test can pause and resume the same activity.
        ActivityController<Act_Camera> controller = Robolectric.buildActivity(Act_Camera.class).setup();
        Act_Camera act = controller.get();
        act.ibTimer.performClick();
        act.seekBarTime.setProgress(1);
        act.ibCapture.performClick();
        // 1100 ms is just past the one-second countdown.
        idleFor(1100);
        Camera camera = camera(act);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        idle();
        assertEquals(Act_Camera_Preview.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        controller.pause().resume(); // back from the preview
        idleFor(2000);
        // A fresh camera may be opened on resume, so it is read again; it must get no focus
        // request, and capture must be usable again.
        assertFalse(shadowOf(camera(act)).hasRequestedAutoFocus());
        assertTrue(act.ibCapture.isEnabled());
    }

    @Test
    public void volumeDownDuringATimedShotIsRefusedAndPauseCancelsTheShot() throws Exception {
        ActivityController<Act_Camera> controller = Robolectric.buildActivity(Act_Camera.class).setup();
        Act_Camera act = controller.get();
        act.ibTimer.performClick();
        act.seekBarTime.setProgress(2);
        act.ibCapture.performClick();
        // Volume down pressed mid-countdown is answered with a toast, not a second shot.
        act.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("Capture photo in progress...", ShadowToast.getTextOfLatestToast());
        controller.pause();
        // The 3000 ms run past the two-second countdown, so a pending shot would have fired by
        // now.
        idleFor(3000); // no shot is left to fire on the released camera
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void cameraThatCannotOpenIsReportedAndCaptureDoesNotCrash() {
        // Only created, so the helper can be swapped before start and resume try to open the
        // camera.
        ActivityController<Act_Camera> controller = Robolectric.buildActivity(Act_Camera.class).create();
        Act_Camera act = controller.get();
        // This openCamera always throws, the way an open fails when another app holds the camera.
        act.cameraHelper = new CameraHelper(act) {
            @Override
            public Camera openCamera(int id) {
                throw new RuntimeException("Fail to connect to camera service"); // held by another app
            }
        };
        controller.start().resume();
        assertEquals("Camera is not available", ShadowToast.getTextOfLatestToast());
        act.ibCapture.performClick();
        idle();
        // With no camera, a capture tap must leave the button enabled rather than throw or lock
        // it.
        assertTrue(act.ibCapture.isEnabled());
    }

    @Test
    public void orientationListenerStopsWhenTheScreenIsDestroyed() {
        SensorManager sensors = (SensorManager) TestSupport.app().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so the screen has a sensor to register with; setup must leave
        // exactly one listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<Act_Camera> controller = Robolectric.buildActivity(Act_Camera.class).setup();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // The full teardown must remove that listener.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void filterStripRandomFilterFullFrameAndGallery() throws Exception {
        Act_Camera act = Robolectric.buildActivity(Act_Camera.class).setup().get();
        // ibEdit shows the filter strip and disables capture while it is open.
        act.findViewById(R.id.ibEdit).performClick();
        assertEquals(View.VISIBLE, act.linHSCFilter.getVisibility());
        assertFalse(act.ibCapture.isEnabled());
        // Thumbnails use their index as view id; index 19 is the grayscale filter, matching its
        // place in FiltersTest's list.
        act.findViewById(19).performClick();
        idle();
        assertEquals("GRAYSCALE", act.txtCameraGPU.getText().toString());
        assertEquals(GPUImageGrayscaleFilter.class, filter(act).getClass());
        act.findViewById(R.id.inDownArrow).performClick();
        assertEquals(View.INVISIBLE, act.linHSCFilter.getVisibility());
        assertTrue(act.ibCapture.isEnabled());

        act.ibFilterRandom.performClick(); // name, highlight and filter all name one index
        idle();
        int k = 0;
        // The picked thumbnail is the one with a black background; ids are scanned from 0 to find
        // its index.
        while (((ColorDrawable) act.findViewById(k).getBackground()).getColor() != Color.BLACK) {
            k++;
        }
        // The thumbnail's label lives in the same item view, its parent.
        View item = (View) act.findViewById(k).getParent();
        assertEquals(((TextView) item.findViewById(R.id.txtOverlay)).getText().toString(),
                act.txtCameraGPU.getText().toString());
        GPUImageFilter[] expected = new GPUImageFilter[1];
        // Applyeffects hands the filter for index k to the callback; equal classes show the live
        // filter came from that same index.
        new GPUImageFilterTools().Applyeffects(k, act, f -> expected[0] = f);
        assertEquals(expected[0].getClass(), filter(act).getClass());

        act.inRect.performClick();
        // inRect then ibSquare returns to the full frame: both masks hidden and captureFlag 0.
        act.ibSquare.performClick(); // back to the full frame
        assertEquals(View.INVISIBLE, act.mView1.getVisibility());
        assertEquals(View.INVISIBLE, act.mView2.getVisibility());
        assertEquals(0, act.captureFlag);

        act.ibAlbum.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(PickImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1004, next.getIntExtra("request", 0));
        // The picker is asked with request 1004 for at most one image.
        assertEquals(1, next.getIntExtra(Act_Camera.KEY_LIMIT_MAX_IMAGE, 0));
    }

    @Test
    public void switchOpensTheOtherCameraButNotTwiceWithin2500ms() throws Exception {
        Act_Camera act = Robolectric.buildActivity(Act_Camera.class).setup().get();
        Camera front = camera(act);
        View switchButton = act.findViewById(R.id.ibSwitchCamera);
        // Waiting 3000 ms gets past the 2500 ms window, so the first tap does switch.
        idleFor(3000);
        switchButton.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isReleased());
        assertEquals(1, Act_Camera.valueSwitchCamera); // the back camera reopens after a pause
        Camera back = camera(act);
        switchButton.performClick();
        // The second tap falls inside the 2500 ms window, so the same back camera stays open.
        assertTrue(camera(act) == back && !shadowOf(back).isReleased());

        // With only the back camera registered, a fresh screen hides the switch button and opens
        // camera 0.
        ShadowCamera.clearCameraInfo(); // one camera: no switch
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        act = Robolectric.buildActivity(Act_Camera.class).setup().get();
        assertEquals(View.GONE, act.findViewById(R.id.ibSwitchCamera).getVisibility());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void frontSquareShotIsTurnedCroppedAndMirroredAndDeleteGoesBack() throws Exception {
        File capture = capture();
        Act_Camera_Preview act = preview(capture, 1, 0, 1);
        Bitmap out = act.finalFlipBitmap; // turned 270 degrees, centre square, mirrored
        assertEquals(240, out.getWidth());
        assertEquals(240, out.getHeight());
        // Traced: the red block at x 80..120, y 0..40 of the 320 x 240 shot lands at x 0..40, y
        // 200..240 after the quarter turn to 240 x 320. Cutting the centre 240 square drops 40
        // rows from the top, giving y 160..200, and the mirror moves it to x 200..240. So (220,
        // 180) is red and the left side is grey.
        assertEquals(RED, out.getPixel(220, 180));
        assertEquals(GREY, out.getPixel(20, 180));
        assertEquals(GREY, out.getPixel(20, 60));

        act.findViewById(R.id.linCameraDelete).performClick();
        idleOverGl();
        // Delete removes the captured file and goes back to Act_Camera.
        assertFalse(capture.exists());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(Act_Camera.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backFullShotTurnedByTheOrientationAndEditOpensCrop() throws Exception {
        Act_Camera_Preview act = preview(capture(), 0, 100, 0);
        Bitmap out = act.finalFlipBitmap; // held upside down: turned 180 degrees, whole, not mirrored
        assertEquals(320, out.getWidth());
        assertEquals(240, out.getHeight());
        // Turned 180 degrees, the block at x 80..120, y 0..40 moves to x 200..240, y 200..240, so
        // (220, 220) is red while (100, 20) is grey.
        assertEquals(RED, out.getPixel(220, 220));
        assertEquals(GREY, out.getPixel(100, 20));

        act.findViewById(R.id.linCameraEdit).performClick();
        idleOverGl();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(CropDialogFragment.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("imagePath");
        // Edit saves a JPEG into the edit folder, passes its path to the crop screen and sets
        // flag_camera_crop.
        assertTrue(path, path.startsWith(Global.FOLDER_NAME) && path.endsWith(".jpg"));
        assertTrue(Act_Camera_Preview.flag_camera_crop);
    }

    /** A 320 x 240 shot as Act_Camera saves it (PNG in temp.jpg), grey with a red block at (80..120, 0..40). */
    private static File capture() throws Exception {
        Bitmap shot = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(GREY);
        Paint red = new Paint();
        red.setColor(RED);
        canvas.drawRect(80, 0, 120, 40, red);
        File file = new File(Global.TEMP_FOLDER_NAME, "temp.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Opens the preview with Act_Camera's extras and lets its background step finish. Only
     * created: resuming would idle into onPostExecute, whose GL filter step cannot run here.
     */
    private static Act_Camera_Preview preview(File capture, int flag, int rotation, int cameraId)
            throws Exception {
        // AsyncTasks run on this one thread instead of the paused looper, so doInBackground can
        // finish while the activity is only created.
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent intent = new Intent(TestSupport.app(), Act_Camera_Preview.class)
                .putExtra("file_cap", capture.getPath()).putExtra("flag", flag)
                .putExtra("rotation", rotation).putExtra("cameraId", cameraId);
        Act_Camera_Preview act = Robolectric.buildActivity(Act_Camera_Preview.class, intent).create().get();
        // shutdown lets the queued task finish; awaitTermination then waits up to 10 s for it and
        // fails the test if it is still running.
        background.shutdown();
        assertTrue(background.awaitTermination(10, TimeUnit.SECONDS));
        return act;
    }

    /** Runs what the main looper holds; the preview's GL filter step (onPostExecute) fails on this host. */
    private static void idleOverGl() {
        // The first run can stop at the GL error partway through the queue; the second run handles
        // what was left behind it.
        try {
            idle();
        } catch (LinkageError glNotOnThisHost) {
            idle();
        }
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static Camera camera(Act_Camera act) throws Exception {
        // cameraLoaders is read as a public field, while myCamera is read through field.
        return (Camera) field(act.getClass().getField("cameraLoaders").get(act), "myCamera");
    }

    private static GPUImageFilter filter(Act_Camera act) throws Exception {
        return (GPUImageFilter) field(act.mGPUImage, "mFilter");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only looks at the runtime class itself, so the field must be declared
        // there and not in a superclass.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void idle() {
        // idle runs only the tasks already due and does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // idleFor moves the looper's clock forward and runs every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
