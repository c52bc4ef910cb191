/*
 * Robolectric tests for the share screen. Setup writes a 120 x 90 JPEG into the edit folder,
 * points Glob.shareuri at it and builds ShareNewActivity. The tests tap buttons and read the
 * intent the activity started, with the package manager either checking targets or not. Helper
 * apps are registered through the shadow package manager so that send intents aimed at a package
 * can resolve.
 */
package com.beltavex.name.Share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.beltavex.name.accessories.Act_Option;
import com.beltavex.name.selfie.Act_Filters;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareNewActivityTest {

    private File saved;
    private ShareNewActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUpHost();
        // FileProvider keeps its roots from the first call, but each test has its own external storage
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        File dir = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        dir.mkdirs();
        // The picture is 120 wide and 90 high, so the checks below can tell width from height.
        saved = new File(dir, "20260101_120000.jpeg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            TestSupport.facePicture(120, 90).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Set before the activity is built, since the tests expect the screen to show this path.
        Glob.shareuri = saved.getPath();
        activity = Robolectric.buildActivity(ShareNewActivity.class).setup().get();
    }

    /**
     * Clicks the view, drains the main looper and returns the next recorded start, or null if
     * nothing was started.
     */
    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    // an app with an activity that takes shared images, as the package manager reports it
    private static void install(String pkg) throws Exception {
        ComponentName component = new ComponentName(pkg, pkg + ".ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(TestSupport.app().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(TestSupport.app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The picture and its path are shown; a tap shows it full screen. */
    @Test
    public void showsPictureAndPath() {
        assertEquals(saved.getPath(), ((TextView) activity.findViewById(R.id.tvFinalImagePath)).getText().toString());
        assertEquals(120, ((ImageView) activity.findViewById(R.id.finalimg)).getDrawable().getIntrinsicWidth());
        activity.findViewById(R.id.finalimg).performClick();
        ImageView full = ShadowDialog.getLatestDialog().findViewById(R.id.iv_image);
        assertEquals(90, full.getDrawable().getIntrinsicHeight());
    }

    /** WhatsApp, Facebook and Instagram not installed: each gives its toast. */
    @Test
    public void absentAppsGiveToasts() {
        // With activity checking on, a start that matches no installed component is not recorded,
        // so each tap returns null.
        shadowOf(TestSupport.app()).checkActivities(true);
        assertNull(tap(R.id.iv_whatsapp));
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        assertNull(tap(R.id.iv_facebook));
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        assertNull(tap(R.id.iv_instragram));
        assertEquals("Instragram doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    /** Installed apps receive the FileProvider uri of the picture; more opens the chooser with it. */
    @Test
    public void presentAppsReceiveUriAndMoreOpensChooser() throws Exception {
        shadowOf(TestSupport.app()).checkActivities(true);
        // The uri is built here with the same authority, so the test can check the exact uri each
        // app receives.
        Uri uri = FileProvider.getUriForFile(activity, "com.ltsstudio.camb620.provider", saved);
        assertEquals("content", uri.getScheme());
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instragram};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        // Apps are registered one at a time, and each tap comes right after its own app is
        // registered.
        for (int i = 0; i < 3; i++) {
            install(packages[i]);
            Intent sent = tap(buttons[i]);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // Checking is turned off before More so the chooser intent is recorded without needing a
        // resolvable target.
        shadowOf(TestSupport.app()).checkActivities(false);
        Intent chooser = tap(R.id.iv_more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, inner.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Home opens the home screen as a new task; the back arrow opens the filter screen with the picture. */
    @Test
    public void homeAndBackArrow() {
        Intent home = tap(R.id.Iv_home);
        assertEquals(Act_Option.class.getName(), home.getComponent().getClassName());
        // Only these two flag bits are compared, so other flags on the intent do not affect the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        Intent back = tap(R.id.Iv_back_save);
        assertEquals(Act_Filters.class.getName(), back.getComponent().getClassName());
        assertEquals(saved.getPath(), back.getStringExtra("imagePath"));
        // The back arrow must also finish the share screen.
        assertTrue(activity.isFinishing());
        // Starting the filter screen with the recorded intent checks that the imagePath extra is
        // enough for it to set up its gpuImageView.
        Act_Filters filters = Robolectric.buildActivity(Act_Filters.class, back).setup().get();
        assertNotNull(filters.gpuImageView);
    }
}
