/*
 * Puts the test process into the state a first launch finds. It registers two cameras with the
 * shadow camera and resets the statics of CameraOpener, CameraSettings and CaptureState; launch
 * then builds the activity through its full start-up.
 */
package com.solreza.camerahd.screens;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import com.solreza.camerahd.camera.device.CameraOpener;
import com.solreza.camerahd.config.CameraSettings;
import com.solreza.camerahd.state.CaptureState;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * The tests' host: the device's back and front cameras, and the app's statics put back as a
 * fresh start finds them, since Robolectric keeps them from one test to the next.
 */
class Host {

    static CameraActivity launch() {
        reset();
        return Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    static void reset() {
        // Id 0 faces back with orientation 90 and id 1 faces front with 270, the ids the switch
        // test expects.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        CameraOpener.release();
        // The CameraOpener fields are set by reflection, by name, so a rename there fails here
        // only at run time.
        ReflectionHelpers.setStaticField(CameraOpener.class, "cameraId", 0);
        ReflectionHelpers.setStaticField(CameraOpener.class, "flashMode", 1);
        CameraSettings.cameraId = 0;
        CameraSettings.flashMode = 0;
        CameraSettings.thumbPath = "";
        CaptureState.mediaType = 0;
        CaptureState.outputFile = null;
    }

    static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    static void idle() {
        // Runs every task already posted to the paused main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
