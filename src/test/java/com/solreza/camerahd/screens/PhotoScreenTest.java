/*
 * Drives the photo screen as a user would, through clicks, keys and touches on a fresh activity.
 * It then checks the camera parameters, preferences, statics and started intents that result.
 * Tests that need saved preferences commit them and launch again, since the activity reads them at
 * start. Captures finish on posted main-looper tasks, so each check first runs the looper, and
 * timed behaviour advances the looper's clock with idleFor.
 */
package com.solreza.camerahd.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.solreza.camerahd.R;
import com.solreza.camerahd.config.CameraSettings;
import com.solreza.camerahd.dialog.SettingsDialogBuilder;
import com.solreza.camerahd.state.CaptureState;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

    private CameraActivity a;

    @Before
    public void setUp() {
        a = Host.launch();
    }

    // The activity's own preference file, which the next launch loads.
    private SharedPreferences.Editor saved() {
        return a.getPreferences(0).edit();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private void key(int code) {
        a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private void touch() {
        // An ACTION_DOWN at (1, 1), with zero down and event times and no meta state.
        a.findViewById(R.id.fr_touch).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static void idleFor(long ms) {
        // Moves the main looper's clock ahead and runs every task due by then, which the countdown
        // and the slide animations need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // The photo written, the HUD gone, "THUMB" saved, the album refreshed, the photo last media.
    private void assertCaptured() {
        Host.idle();
        File f = CaptureState.outputFile;
        assertEquals(CaptureState.mediaFolder(), f.getParentFile());
        // Deleting proves the file was written and leaves no file behind for the next capture in
        // the same test.
        assertTrue(f.delete());
        assertFalse(a.progressHud.isShowing());
        assertEquals(f.getPath(), a.getPreferences(0).getString("THUMB", null));
        assertEquals(f.getPath(), CameraSettings.thumbPath);
        // 0 is the photo type; the album test shows that 1 opens as video/mp4.
        assertEquals(0, CaptureState.mediaType);
    }

    @Test
    public void startAppliesSavedPictureSizeFocusAndWhiteBalance() {
        // A focus of 3 is expected to come out as FOCUS_MODE_INFINITY; the white balance key is
        // used exactly as the activity reads it.
        saved().putInt("width", 800).putInt("height", 600).putInt("focus", 3)
                .putString("white_blance", "daylight").commit();
        a = Host.launch();
        Camera.Parameters p = a.camera.getParameters();
        assertEquals(800, p.getPictureSize().width);
        assertEquals(600, p.getPictureSize().height);
        assertEquals(Camera.Parameters.FOCUS_MODE_INFINITY, p.getFocusMode());
        assertEquals("daylight", p.getWhiteBalance());
    }

    @Test
    public void shutterVolumeUpAndTouchEachTakeAPhoto() {
        click(R.id.btn_camera_shutter);
        assertSame(a.progressHud, ShadowDialog.getLatestDialog());
        assertCaptured();
        // Set to 1 so that the 0 checked in assertCaptured proves this capture set it again.
        CaptureState.mediaType = 1;
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertSame(a.progressHud, ShadowDialog.getLatestDialog());
        assertCaptured();
        // With touch shutter on, a touch captures; touchWithTouchShutterOffFocuses covers the off
        // case.
        CameraSettings.touchEnable = true;
        touch();
        assertSame(a.progressHud, ShadowDialog.getLatestDialog());
        assertCaptured();
    }

    @Test
    public void savedSelfTimerCountsDownThenTakesAPhoto() {
        saved().putInt("timer", 3000).commit();
        a = Host.launch();
        click(R.id.btn_camera_shutter);
        // With a 3000 ms timer the shutter starts a countdown instead of the HUD: 3 at once, 2
        // after 1000 ms, and after 3000 ms in all the text is gone and the photo is saved.
        assertFalse(a.progressHud.isShowing());
        Host.idle();
        assertEquals(View.VISIBLE, a.countText.getVisibility());
        assertEquals("3", a.countText.getText().toString());
        idleFor(1000);
        assertEquals("2", a.countText.getText().toString());
        assertNull(CaptureState.outputFile);
        idleFor(2000);
        assertEquals(View.GONE, a.countText.getVisibility());
        assertCaptured();
    }

    @Test
    public void touchWithTouchShutterOffFocuses() {
        touch();
        assertTrue(shadowOf(a.camera).hasRequestedAutoFocus());
        // A null progressHud shows that no capture was begun, only a focus request.
        assertNull(a.progressHud);
    }

    @Test
    public void switchReopensTheOtherCameraWithTheIconsFlashMode() {
        // One click turns the flash on, as the cycle test shows, so the switch has to carry that
        // mode on to the front camera.
        click(R.id.btn_camera_flash);
        Camera back = a.camera;
        click(R.id.btn_switch);
        assertTrue(shadowOf(back).isReleased());
        assertNotSame(back, a.camera);
        assertEquals(1, CameraSettings.cameraId);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(R.drawable.ico_flash_on,
                shadowOf(a.flashButton.getDrawable()).getCreatedFromResId());
        assertEquals("on", back.getParameters().getFlashMode());
        assertEquals("on", a.camera.getParameters().getFlashMode());
    }

    @Test
    public void flashCyclesAutoOnOffAutoWithIconPreferenceAndCamera() {
        int[] icons = {R.drawable.ico_flash_on, R.drawable.ico_flash_off,
                R.drawable.ico_flash_auto};
        String[] modes = {"on", "off", "auto"};
        for (int i = 0; i < 3; i++) {
            click(R.id.btn_camera_flash);
            // Stored modes run 2, 3, 1 for i = 0, 1, 2, matching on, off and auto; for example, i
            // = 2 gives (3 % 3) + 1 = 1.
            int mode = (i + 1) % 3 + 1;
            assertEquals(mode, CameraSettings.flashMode);
            // The flash mode goes to the default shared preferences file, not to the activity's
            // own file used elsewhere.
            assertEquals(mode, a.getSharedPreferences(a.getPackageName() + "_preferences", 0)
                    .getInt("flash", 0));
            assertEquals(icons[i], shadowOf(a.flashButton.getDrawable()).getCreatedFromResId());
            assertEquals(modes[i], a.camera.getParameters().getFlashMode());
        }
    }

    @Test
    public void filterTabSlidesInAndOut() {
        View shutter = a.findViewById(R.id.btn_camera_shutter);
        click(R.id.btn_camera_filter);
        // 300 ms lets the slide finish; while the tab is open the shutter takes no clicks.
        idleFor(300);
        assertEquals(View.VISIBLE, a.filterTab.getVisibility());
        assertFalse(shutter.isClickable());
        click(R.id.btn_camera_closefilter);
        idleFor(300);
        assertEquals(View.INVISIBLE, a.filterTab.getVisibility());
        assertTrue(shutter.isClickable());
    }

    @Test
    public void albumOpensTheLastPhotoOrVideo() {
        click(R.id.btn_camera_shutter);
        Host.idle();
        click(R.id.btn_camera_album);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(CaptureState.outputFile.getPath(), i.getData().getPath());
        assertEquals("image/*", i.getType());
        CaptureState.mediaType = 1;
        // Only the path and type of the intent are checked, so this file is never written.
        CaptureState.outputFile = new File(CaptureState.mediaFolder(), "VID_20240102_030405.mp4");
        click(R.id.btn_camera_album);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(CaptureState.outputFile.getPath(), i.getData().getPath());
        assertEquals("video/mp4", i.getType());
    }

    @Test
    public void videoButtonStartsTheVideoScreen() {
        click(R.id.btn_video);
        assertEquals(VideoCaptureActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backKeyExitButtonFinishes() {
        key(KeyEvent.KEYCODE_BACK);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitDialogTypePicksTheCallbackAndCancelLeavesTheScreenOpen() {
        StringBuilder got = new StringBuilder();
        for (int t = 0; t < 4; t++) {
            // Type t picks which callback the positive button fires, and show passes t + 5 to it:
            // A5, B6, C7, then D, which takes no number.
            new SettingsDialogBuilder(a, "").setType(t)
                    .setBackPressedCallback(n -> got.append("A" + n))
                    .setBackPressedCodeCallback(n -> got.append("B" + n))
                    .setBackPressedIntCallback(n -> got.append("C" + n))
                    .setBackPressedSimpleCallback(() -> got.append("D"))
                    .show(t + 5).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Runs any callback that was posted before the string is checked.
        Host.idle();
        assertEquals("A5B6C7D", got.toString());
        key(KeyEvent.KEYCODE_BACK);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog; the activity keeps running.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void outputFileIsNamedByTimeInDcimCameraAsus() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 15 o'clock, so a 12-hour clock in the name would show.
        int h = LocalTime.now(ZoneOffset.UTC).getHour();
        // For a UTC hour h the offset is (27 - h) % 24 - 12; at h = 10 that is +5, giving a local
        // 15:00, where HH gives 15 and a 12-hour hh would give 03.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((27 - h) % 24 - 12)));
        try {
            SimpleDateFormat f = new SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss'.jpg'", Locale.US);
            String before = f.format(new Date());
            String name = CaptureState.newOutputFile().getName();
            // The name is accepted if it matches a time taken just before or just after, in case
            // the second turns over between them.
            assertTrue(name, name.equals(before) || name.equals(f.format(new Date())));
            File out = CaptureState.outputFile;
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The file's folder is a fixed subfolder of the public DCIM directory, and it exists
            // as a directory once newOutputFile returns.
            assertEquals(new File(dcim, "CameraAsus"), out.getParentFile());
            assertTrue(out.getParentFile().isDirectory());
        } finally {
            // Restoring the default zone keeps the change from reaching later tests in the same
            // process.
            TimeZone.setDefault(zone);
        }
    }
}
