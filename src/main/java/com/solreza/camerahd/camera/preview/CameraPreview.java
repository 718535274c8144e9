/*
 * Joins the shared camera to a GLSurfaceView that redraws only when the camera delivers a frame.
 * onSurfaceCreated, on the GL thread, makes the external texture and its SurfaceTexture, then
 * posts startPreview to the UI thread. resume also calls startPreview, which does nothing until
 * both a camera and a texture exist, so whichever of the two arrives second starts the preview.
 * pause releases the camera and pauses the GL view, while destroy frees the texture and the
 * drawer. takePicture goes through the shared camera and saves the JPEG before calling back.
 */
package com.solreza.camerahd.camera.preview;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.solreza.camerahd.camera.device.CameraOpener;
import com.solreza.camerahd.video.TextureDrawer;
import com.solreza.camerahd.video.TextureTarget;
import com.solreza.camerahd.video.TextureTargetType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the photo screen's camera preview on the GL view. The camera writes into a
 * SurfaceTexture made on the GL thread, and each new frame asks the view to render.
 */
public class CameraPreview implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private final Activity activity;
    private final GLSurfaceView view;
    /**
     * Filled every frame with the SurfaceTexture's transform, which maps the camera image onto the
     * quad's texture coordinates.
     */
    private final float[] transformMatrix = new float[16];
    private TextureDrawer drawer;
    private int textureId;
    /**
     * volatile because it is written on the GL thread and read on the UI thread by startPreview.
     */
    private volatile SurfaceTexture surfaceTexture;

    public CameraPreview(Activity activity, GLSurfaceView view) {
        this.activity = activity;
        this.view = view;
        // Must come before setRenderer, and selects ES 2.0 for TextureDrawer's GLES20 calls.
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        // Renders only on requestRender, which onFrameAvailable calls for each camera frame.
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Opens the camera when none is open, points it at the texture once there is one, and resumes
     * the view.
     */
    public void resume() {
        CameraOpener.open();
        startPreview();
        view.onResume();
    }

    /**
     * Stops the preview and releases the camera, so another screen can open it.
     */
    public void pause() {
        CameraOpener.release();
        view.onPause();
    }

    public void destroy() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (drawer != null) {
            // false leaves the target's GL objects undeleted; only the drawer's reference is
            // dropped.
            drawer.release(false);
            drawer = null;
        }
    }

    /**
     * The camera stops its preview after each picture.
     */
    public void restartPreview() {
        // A camera must be open here.
        CameraOpener.getCamera().startPreview();
    }

    /**
     * Writes the JPEG to file, then tells callback on the main thread, where the camera's
     * callbacks arrive.
     */
    public void takePicture(final File file, final ShutterCallback callback,
                            Camera.ShutterCallback shutter) {
        CameraOpener.getCamera().takePicture(shutter, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // try-with-resources closes the stream even when the write fails; a failure is
                // only printed, and the callback still gets the path.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                callback.onThumbnailSaved(file.getPath());
            }
        });
    }

    private void startPreview() {
        Camera camera = CameraOpener.getCamera();
        // Either piece may arrive first; the later caller is the one that starts the preview.
        if (camera == null || surfaceTexture == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            // Wrapped so that callers need not declare IOException; it then propagates out of
            // startPreview.
            throw new RuntimeException(e);
        }
        camera.startPreview();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new context after a pause: the old texture went with the old one.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        // A new drawer and texture for each context, because GL objects from an earlier context
        // are gone.
        drawer = new TextureDrawer(new TextureTarget(TextureTargetType.TEXTURE_EXT));
        textureId = drawer.createTextureObject();
        SurfaceTexture texture = new SurfaceTexture(textureId);
        texture.setOnFrameAvailableListener(this);
        surfaceTexture = texture;
        // Posted so that the camera calls stay on the UI thread, where resume opens the camera.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        });
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Latches the newest camera frame into the texture; must run on the GL thread that owns
        // the texture.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
        drawer.drawFrame(textureId, transformMatrix);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // Can arrive on any thread; requestRender only queues one onDrawFrame.
        view.requestRender();
    }
}
