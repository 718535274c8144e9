/*
 * Keeps one static Camera for the whole process, along with which lens to open and the flash mode
 * to give it. open does nothing while a camera is held, so release must come before a different
 * lens can be opened; switchCamera does both, in that order. The flash mode outlives release and
 * is applied again whenever a camera is opened.
 */
package com.solreza.camerahd.camera.device;

import android.hardware.Camera;

/**
 * Owns the camera that the photo screen's preview and controls share.
 */
public class CameraOpener {
    private static Camera camera;
    /**
     * Starts on the back lens; switchCamera toggles between ids 0 and 1.
     */
    private static int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    // 1 auto, 2 on, 3 off.
    private static int flashMode = 1;

    public static Camera open() {
        if (camera == null) {
            // Camera.open throws when the lens is busy or missing, and camera then stays null.
            camera = Camera.open(cameraId);
            applyFlashMode();
        }
        return camera;
    }

    public static void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so that the next open really reopens the camera.
            camera = null;
        }
    }

    public static Camera getCamera() {
        return camera;
    }

    public static int getCameraId() {
        return cameraId;
    }

    /**
     * Back to front or front to back, reopening the camera.
     */
    public static void switchCamera() {
        release();
        cameraId = cameraId == 0 ? 1 : 0;
        open();
    }

    /**
     * Auto, then on, then off, then auto again, applied to the open camera. A camera that open()
     * opens gets the same mode.
     */
    public static void cycleFlashMode() {
        // Cycles 1 to 2, 2 to 3, and 3 back to 1, since 3 % 3 + 1 is 1.
        flashMode = flashMode % 3 + 1;
        applyFlashMode();
    }

    // A camera without a flash may refuse the mode: logged, and the camera stays open.
    private static void applyFlashMode() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(flashMode == 1 ? Camera.Parameters.FLASH_MODE_AUTO
                        : flashMode == 2 ? Camera.Parameters.FLASH_MODE_ON
                        : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getFlashMode() {
        return flashMode;
    }
}
