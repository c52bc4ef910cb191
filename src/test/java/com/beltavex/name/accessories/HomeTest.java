/*
 * Exercises the Act_Option home screen under Robolectric by reading the intents it starts and the
 * dialogs it shows. home builds the activity and runs it through setup. tap clicks a view, runs
 * queued main-thread work and pops the next started intent, so each assertion sees what that click
 * produced. The tests cover the tiles' targets and extras, a refused permission leading to the app
 * settings, the back-press rate and exit dialog with its saved flag, and a version list in shared
 * preferences that prompts an update on resume. Most tests call TestSupport.setUpHost first; the
 * permission test calls TestSupport.loadAds instead.
 */
package com.beltavex.name.accessories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.beltavex.name.My_Creation.MyCreationActivity;
import com.beltavex.name.selfie.Act_Camera;
import com.jkygames.camb620selfie.photoeditor.R;
import com.jkygames.camb620selfie.photoeditor.TestSupport;
import com.zentezo.beauty.photopicker.activity.PickImageActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's tiles, permission refusal, the rate dialog and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * setup takes the activity through create, start and resume and makes it visible; the
     * controller is returned so a test can later pause and resume the same activity.
     */
    private static ActivityController<Act_Option> home() {
        return Robolectric.buildActivity(Act_Option.class,
                new Intent(TestSupport.app(), Act_Option.class)).setup();
    }

    /**
     * Idling the main looper lets posted click work run first; getNextStartedActivity removes the
     * intent it returns and gives null when none is queued.
     */
    private static Intent tap(Act_Option home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachTileOpensItsScreen() {
        TestSupport.setUpHost();
        Act_Option home = home().get();
        // Each pair is a tile id and the request code PickImageActivity must receive, for example
        // cropcrop with 1002.
        int[][] pickerTiles = {{R.id.bodyshape, 1001}, {R.id.cropcrop, 1002},
                {R.id.mainOptionBeautys, 1003}, {R.id.mainOPtionMakeup, 1004}};
        for (int[] tile : pickerTiles) {
            Intent next = tap(home, tile[0]);
            assertEquals(PickImageActivity.class.getName(), next.getComponent().getClassName());
            // A missing extra reads as the default 0 and fails both this check and the next.
            assertEquals(tile[1], next.getIntExtra("request", 0));
            assertEquals(1, next.getIntExtra("KEY_LIMIT_MAX_IMAGE", 0));
        }
        assertEquals(Act_Camera.class.getName(), tap(home, R.id.mainOptionCamera).getComponent().getClassName());
        assertEquals(MyCreationActivity.class.getName(),
                tap(home, R.id.linMyCreation).getComponent().getClassName());
        assertEquals(View.GONE, home.findViewById(R.id.ads1).getVisibility());
    }

    @Test
    public void refusedPermissionOpensPermissionDialog() {
        TestSupport.loadAds();
        Act_Option home = home().get();
        home.findViewById(R.id.linMyCreation).performClick();
        // Clicking My Creation must record a permission request, and its code must be 555.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(555, request.requestCode);
        // The system answers with every asked permission refused.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Robolectric does not answer the request by itself, so the test calls the result handler
        // directly with every entry denied.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnDone).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", home.getPackageName(), null), settings.getData());
        // Drains every remaining started intent; each must have no component, so no intent aimed
        // at an activity class, MyCreationActivity included, was started.
        for (Intent other; (other = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertTrue(other.getComponent() == null); // no screen opened, My Creation included
        }
    }

    @Test
    public void backOpensRateDialogThenExit() {
        TestSupport.setUpHost();
        Act_Option home = home().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_button).getVisibility());
        dialog.findViewById(R.id.rateus).performClick();
        // The flag lives under key rate in the israteus preferences; the false default makes a
        // missing write fail.
        assertTrue(home.getSharedPreferences("israteus", Context.MODE_PRIVATE).getBoolean("rate", false));
        assertEquals("market://details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());

        // Once rated, the dialog offers cancel in place of rate; exit goes to the launcher.
        home.onBackPressed();
        // Read again after the second back press, which shows the dialog in its rated form.
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.rateus).getVisibility());
        dialog.findViewById(R.id.exit).performClick();
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        // Exit opens the launcher but neither finishes Act_Option nor leaves the dialog showing.
        assertTrue(!dialog.isShowing() && !home.isFinishing());
    }

    @Test
    public void versionListWithoutThisVersionOpensUpdateDialog() {
        TestSupport.setUpHost();
        SharedPreferences prefs = TestSupport.app()
                .getSharedPreferences("admobad", Context.MODE_PRIVATE);
        // vnames holds a JSON array of version names in the admobad preferences; with this list,
        // no dialog appears when the screen first resumes.
        prefs.edit().putString("vnames", "[\"0.9.0\",\"1.0.0\"]").apply();
        ActivityController<Act_Option> controller = home();
        assertNull(ShadowDialog.getLatestDialog());

        // The check runs on every resume.
        prefs.edit().putString("vnames", "[\"1.0.1\"]").apply();
        // Pausing and resuming the same activity reruns the check against the new list.
        controller.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.update).performClick();
        // The expected link is the playstorurl_front string followed by the package name.
        assertEquals(controller.get().getString(R.string.playstorurl_front) + controller.get().getPackageName(),
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }
}
