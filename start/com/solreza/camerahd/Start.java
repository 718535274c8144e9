/*
 * main hands the class to JUnit, so the Robolectric runner builds the Android environment before
 * start runs. start registers the two cameras, builds CameraActivity, runs the main looper until
 * idle, then draws the decor view into a bitmap. The process exit code reports whether the test
 * passed.
 */
package com.solreza.camerahd;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.solreza.camerahd.screens.CameraActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app in its host, Robolectric, which stands for Android here. The device
 * gets a back and a front camera, CameraActivity is launched as Android launches it, and what the
 * screen shows is written to target/camera-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // Running through JUnitCore rather than calling start directly is what gets the
        // Robolectric runner and the native graphics mode applied.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with 1 if any failure occurred, after each failure's trace has been printed to
        // standard error.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The cameras are registered before the activity is built, so they already exist when its
        // setup runs.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Lets anything that setup posted to the main looper run before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the width or height is zero, so this
        // relies on setup having laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels because the class runs in GraphicsMode NATIVE.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist there or
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/camera-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The camera screen: " + png);
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }
}
