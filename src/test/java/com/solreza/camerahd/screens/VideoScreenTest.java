/*
 * Drives the video capture screen under Robolectric the way a user reaches it, through the camera
 * screen's video button. A Rec object is put into VideoCaptureActivity's static videoRecorder, so
 * each recorder call is logged while the real recorder still runs. The tests call the renderer's
 * onSurfaceCreated and onDrawFrame themselves, first waiting until the GLSurfaceView's event queue
 * has run. The record timer runs on real time, so tick sleeps and calls Host.idle until the shown
 * time changes. The recorder field and CameraSettings.colorEffect are static and shared by every
 * test, so setUp and tearDown save or reset them.
 */
package com.solreza.camerahd.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.opengl.EGLContext;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solreza.camerahd.R;
import com.solreza.camerahd.animation.RecordButtonAnimator;
import com.solreza.camerahd.config.CameraSettings;
import com.solreza.camerahd.state.CaptureState;
import com.solreza.camerahd.video.VideoEncoderConfig;
import com.solreza.camerahd.video.VideoRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

    // the real recorder, noting what the renderer asks of it
    static class Rec extends VideoRecorder {
        /**
         * Tests compare this whole list with Arrays.asList, so the order of calls and any repeated
         * call both matter.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Holds the last config passed to startRecording; the tests read its outputFile, width and
         * height.
         */
        VideoEncoderConfig config;

        @Override
        public synchronized void startRecording(VideoEncoderConfig c) {
            // The call is logged before super runs, so it is logged even if super throws.
            calls.add("start");
            config = c;
            super.startRecording(c);
        }

        @Override
        public synchronized void stopRecording() {
            calls.add("stop");
            super.stopRecording();
        }

        @Override
        public void updateSharedContext(EGLContext c) {
            calls.add("context");
            super.updateSharedContext(c);
        }

        @Override
        public void pauseFrame() {
            calls.add("pause");
            super.pauseFrame();
        }
    }

    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty calls
     * list.
     */
    private final Rec rec = new Rec();
    /**
     * Holds the recorder that was in the static field before setUp, so tearDown can restore it for
     * other test classes.
     */
    private VideoRecorder saved;
    private ActivityController<CameraActivity> cam;
    private ActivityController<VideoCaptureActivity> vid;

    @Before
    public void setUp() {
        // The old value is read before it is replaced; reversing these two lines would save rec
        // itself and leave it installed after the test.
        saved = ReflectionHelpers.getStaticField(VideoCaptureActivity.class, "videoRecorder");
        ReflectionHelpers.setStaticField(VideoCaptureActivity.class, "videoRecorder", rec);
        Host.reset();
        // CameraActivity is set up first because the tests reach VideoCaptureActivity only through
        // the intent its button starts.
        cam = Robolectric.buildActivity(CameraActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Stops the encoder in case a test left it recording.
        rec.stopRecording();
        // a test that does not stop leaves the record timer running
        Timer timer = vid == null ? null : ReflectionHelpers.getField(vid.get(), "recordTimer");
        if (timer != null) {
            timer.cancel();
        }
        ReflectionHelpers.setStaticField(VideoCaptureActivity.class, "videoRecorder", saved);
        // openCreatesVideoFileAndSetsUpCamera sets the mono effect; it is reset so later tests
        // open the camera without it.
        CameraSettings.colorEffect = Camera.Parameters.EFFECT_NONE;
    }

    // CameraActivity's video button; CameraActivity pauses, freeing the camera, as on a phone
    private VideoCaptureActivity open() {
        // The click only records the intent on the shadow; getNextStartedActivity hands it back so
        // the next activity can be built from it.
        cam.get().findViewById(R.id.btn_video).performClick();
        Intent intent = shadowOf(cam.get()).getNextStartedActivity();
        cam.pause();
        // Kept in vid so tearDown can find the record timer and tests can drive the screen's pause
        // and resume.
        vid = Robolectric.buildActivity(VideoCaptureActivity.class, intent).setup();
        return vid.get();
    }

    // the GL thread's part: a frame, once the GL thread has run the events the activity queued
    private static void frame(VideoCaptureActivity a) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ((GLSurfaceView) a.findViewById(R.id.camera_preview_view)).queueEvent(done::countDown);
        // Fails the test after 5 s if the GL thread never runs the event.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Called on the test thread after the queued events have run, so the frame sees any record
        // state they changed.
        a.renderer.onDrawFrame(null);
    }

    private VideoCaptureActivity record() throws InterruptedException {
        VideoCaptureActivity a = open();
        // The surface is created before the click, so the frame after the click finds the renderer
        // set up.
        a.renderer.onSurfaceCreated(null, null);
        click(a, R.id.capture_image_button);
        frame(a);
        return a;
    }

    private static Camera camera(VideoCaptureActivity a) {
        return ReflectionHelpers.getField(a, "camera");
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static int icon(Activity a, int id) {
        return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // the record timer's next tick, waited for at most 3 s
    private static String tick(VideoCaptureActivity a) throws InterruptedException {
        // Polls at most 60 times 50 ms, that is 3 s; if the text never changes, the unchanged text
        // is returned and the caller's assert fails on it.
        String before = a.timeView.getText().toString();
        for (int i = 0; i < 60 && before.equals(a.timeView.getText().toString()); i++) {
            Thread.sleep(50);
            Host.idle();
        }
        return a.timeView.getText().toString();
    }

    /**
     * The 400x300 photo is written to thumbPath, and the album button is expected to show a bitmap
     * 128 px wide made from it; the file name must match VID_ with eight date digits and six time
     * digits.
     */
    @Test
    public void openCreatesVideoFileAndSetsUpCamera() throws Exception {
        File photo = new File(CaptureState.mediaFolder(), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CameraSettings.thumbPath = photo.getPath();
        CameraSettings.flashMode = 3;
        CameraSettings.colorEffect = Camera.Parameters.EFFECT_MONO;
        VideoCaptureActivity a = open();
        File f = VideoCaptureActivity.videoFile;
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "CameraAsus"), f.getParentFile());
        assertTrue(f.isFile() && f.getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
        Camera.Parameters p = camera(a).getParameters();
        assertEquals("640x480", p.getPreviewSize().width + "x" + p.getPreviewSize().height);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, p.getFlashMode());
        assertEquals(Camera.Parameters.EFFECT_MONO, p.getColorEffect());
        ImageView album = a.findViewById(R.id.btn_camera_album);
        assertEquals(128, ((BitmapDrawable) album.getDrawable()).getBitmap().getWidth());
    }

    /**
     * The encoder is expected at 480x640 while the preview is 640x480, so width and height are
     * swapped. Each tick moves the "mm : ss" text by one second.
     */
    @Test
    public void recordShowsRecordingAndStartsEncoder() throws Exception {
        VideoCaptureActivity a = record();
        assertEquals(R.drawable.ico_stop_record_video, icon(a, R.id.capture_image_button));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_recording).getVisibility());
        assertEquals("Recording...", ShadowToast.getTextOfLatestToast());
        assertEquals(VideoCaptureActivity.videoFile, rec.config.outputFile);
        assertEquals("480x640", rec.config.width + "x" + rec.config.height);
        assertTrue(rec.isRecording());
        ObjectAnimator blink = ((RecordButtonAnimator) ReflectionHelpers.getField(a,
                "buttonAnimator")).getAnimator();
        assertTrue(blink.isRunning());
        assertEquals(a.findViewById(R.id.img_rec), blink.getTarget());
        assertEquals("00 : 01", tick(a));
        assertEquals("00 : 02", tick(a));
    }

    /**
     * After the pause click and a frame, 1.5 s of idling must leave 00 : 01 shown. Resuming logs
     * neither a new start nor a context call, so the calls list is just start and pause.
     */
    @Test
    public void pauseHoldsTimeAndResumeGoesOn() throws Exception {
        VideoCaptureActivity a = record();
        assertEquals("00 : 01", tick(a));
        click(a, R.id.togPause_button);
        assertEquals(R.drawable.icon_resume, icon(a, R.id.togPause_button));
        frame(a);
        Thread.sleep(1500);
        Host.idle();
        assertEquals("00 : 01", a.timeView.getText().toString());
        click(a, R.id.togPause_button);
        assertEquals(R.drawable.ico_pause_record_video, icon(a, R.id.togPause_button));
        frame(a);
        assertEquals(Arrays.asList("start", "pause"), rec.calls);
        assertEquals("00 : 02", tick(a));
    }

    /**
     * Waits at most 100 times 20 ms, that is 2 s, for finish. The toast text is matched exactly as
     * the app spells it. One second later the time shows "00:00", with no spaces. vid is paused
     * before cam resumes, as Android orders the two lifecycles, and then the album button must
     * open the saved file as video/mp4.
     */
    @Test
    public void stopScansVideoAndCameraScreenOpensIt() throws Exception {
        VideoCaptureActivity a = record();
        click(a, R.id.capture_image_button);
        frame(a);
        assertFalse(rec.isRecording());
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            Host.idle();
        }
        String path = VideoCaptureActivity.videoFile.getPath();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertEquals(1, CaptureState.mediaType);
        assertEquals(VideoCaptureActivity.videoFile, CaptureState.outputFile);
        assertEquals("Stoped record!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        Thread.sleep(1000);
        Host.idle();
        assertEquals("00:00", a.timeView.getText().toString());
        vid.pause();
        cam.resume();
        vid.stop().destroy();
        click(cam.get(), R.id.btn_camera_album);
        Intent view = shadowOf(cam.get()).getNextStartedActivity();
        assertEquals("video/mp4", view.getType());
        assertEquals(path, view.getData().getPath());
        assertEquals("file", view.getData().getScheme());
    }

    /**
     * wh holds width and height pairs; an odd count throws ArrayIndexOutOfBoundsException.
     * Camera.Size is an inner class, so each size is made on the open camera, and the private
     * findBestSize is called with 640.
     */
    private static String best(VideoCaptureActivity a, int... wh) {
        List<Camera.Size> sizes = new ArrayList<>();
        for (int i = 0; i < wh.length; i += 2) {
            sizes.add(camera(a).new Size(wh[i], wh[i + 1]));
        }
        Camera.Size s = ReflectionHelpers.callInstanceMethod(a, "findBestSize",
                ClassParameter.from(List.class, sizes), ClassParameter.from(int.class, 640));
        return s.width + "x" + s.height;
    }

    /**
     * First list: 640x480 and 1280x960 are 4:3, and the wider one, 1280x960, wins. Second list:
     * 1280x720, 176x144 and 352x288 are not 4:3, so the last one, 352x288, is taken.
     */
    @Test
    public void findBestSizeTakesWidestFourByThreeElseLast() {
        VideoCaptureActivity a = open();
        assertEquals("1280x960", best(a, 1920, 1080, 640, 480, 1280, 960, 320, 240, 1280, 720));
        assertEquals("352x288", best(a, 1280, 720, 176, 144, 352, 288));
    }

    /**
     * The front camera is added while the screen is paused, so resume opens camera 1. Its sensor
     * orientation of 90 gives 270, which equals (360 - 90) % 360, the mirrored form.
     */
    @Test
    public void displayOrientationForBackAndFrontCameras() {
        VideoCaptureActivity a = open();
        assertEquals(90, shadowOf(camera(a)).getDisplayOrientation());
        vid.pause();
        CameraSettings.cameraId = 1;
        Host.addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 90);
        vid.resume();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(270, shadowOf(camera(a)).getDisplayOrientation());
    }

    @Test
    public void timeTextPastFiftyNineSeconds() {
        VideoCaptureActivity a = open();
        a.recordSeconds = 59;
        new RecordTimerTickRunnable(new RecordTimerTask(a)).run();
        assertEquals("01 : 00", a.timeView.getText().toString());
        a.recordMinutes = 9;
        a.recordSeconds = 59;
        new ResumeTimerTickRunnable(new ResumeTimerTask(a)).run();
        assertEquals("10 : 00", a.timeView.getText().toString());
    }

    /**
     * setRecording takes effect only on the next frame. A second onSurfaceCreated while recording
     * leads to a context call, not a new start. The stop is followed by a media scan once
     * Host.idle has run. A second start after the stop keeps the 480x640 size.
     */
    @Test
    public void rendererRecordStates() throws Exception {
        VideoCaptureActivity a = open();
        CameraRenderer r = a.renderer;
        r.onSurfaceCreated(null, null);
        frame(a);
        r.setRecording(true);
        frame(a);
        frame(a);
        r.onSurfaceCreated(null, null);
        frame(a);
        r.setRecording(false);
        frame(a);
        assertEquals(Arrays.asList("start", "context", "stop"), rec.calls);
        Host.idle();
        String path = VideoCaptureActivity.videoFile.getPath();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        // a second recording at the same rotation and preview size
        r.setRecording(true);
        frame(a);
        assertEquals("480x640", rec.config.width + "x" + rec.config.height);
    }
}
