/*
 * Draws each camera frame on the GLSurfaceView thread and drives the video recorder from the same
 * place. onSurfaceCreated builds the external texture and its SurfaceTexture and messages the
 * activity to start the preview on it. Each onDrawFrame then latches the newest camera image,
 * advances a small record state machine from recordingActive, feeds the frame or a pause frame to
 * the recorder, and draws the preview. The activity calls the setters through queueEvent, so the
 * state they change is read on the GL thread.
 */
package com.solreza.camerahd.screens;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.solreza.camerahd.video.TextureDrawer;
import com.solreza.camerahd.video.TextureTarget;
import com.solreza.camerahd.video.TextureTargetType;
import com.solreza.camerahd.video.VideoEncoderConfig;
import com.solreza.camerahd.video.VideoRecorder;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class CameraRenderer implements GLSurfaceView.Renderer {
	private static final String TAG = CameraRenderer.class.getSimpleName();

	private CameraHandler handler;
	private SurfaceTexture cameraTexture;
	private final float[] transformMatrix = new float[16];
	private TextureDrawer filter;
	private int textureId;

	// video encoder
	private VideoRecorder recorder;
	// 0: not recording, 1: recording, 2: resuming a running recording
	private int recordState;
	private boolean recordingActive;

	private volatile boolean paused;
	private int frameCount;
	private long timestamp;
	private int filterIndex;
	private boolean sizeChanged;
	private int previewWidth, previewHeight;
	private File outputFile;
	private int rotation;

	public CameraRenderer(CameraHandler handler, VideoRecorder recorder,
			File outputFile) {
		this.handler = handler;
		this.recorder = recorder;
		this.outputFile = outputFile;

		textureId = -1;
		// -1 means no GL surface yet; onSurfaceCreated sets 0 or 2 before any frame is drawn, and
		// onDrawFrame throws on any other value.
		recordState = -1;
		recordingActive = false;
		paused = false;
		frameCount = -1;
		timestamp = 0;
		sizeChanged = false;

		// -1 marks the size as unknown; onDrawFrame skips drawing until setPreviewSize supplies
		// positive values.
		previewWidth = previewHeight = -1;
	}

	public void releaseRenderer() {
		if (cameraTexture != null) {
			Log.d(TAG, "renderer pausing -- releasing SurfaceTexture");
			cameraTexture.release();
			cameraTexture = null;
		}
		if (filter != null) {
			filter.release(false);
			filter = null;
		}

		// Clearing the size makes frames skip drawing until onResume queues a fresh
		// setPreviewSize, whose sizeChanged flag then sizes the drawer built in the next
		// onSurfaceCreated.
		previewWidth = previewHeight = -1;
	}

	public void setCameraRotation(int rotation) {
		this.rotation = rotation;
	}

	public void setPreviewSize(int width, int height) {
		Log.d(TAG, "setCameraPreviewSize");
		previewWidth = width;
		previewHeight = height;
		sizeChanged = true;
	}

	public void setRecording(boolean recordingEnabled) {
		recordingActive = recordingEnabled;
	}

	public void setFilterIndex(int filterIndex) {
		this.filterIndex = filterIndex;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	// opengl
	@Override
	public void onDrawFrame(GL10 gl) {
		// Must run on the GL thread that owns the texture; cameraTexture is non-null only after
		// onSurfaceCreated.
		cameraTexture.updateTexImage();

		// 0 to 1 starts a new recording, 2 to 1 reattaches one that kept running while the surface
		// was gone, and switching recording off from 1 or 2 stops it and returns to 0.
		if (recordingActive) {
			switch (recordState) {
			case 0:
				// The encoder size follows display rotation: a 640x480 preview at 90 or 270
				// records as 480x640. The preview size itself stays as set.
				int width = previewWidth, height = previewHeight;
				if (rotation == 90 || rotation == 270) {
					width = previewHeight;
					height = previewWidth;
				}
				recorder.startRecording(new VideoEncoderConfig(outputFile,
						width, height,
						1000000,
						EGL14.eglGetCurrentContext()));
				recordState = 1;
				break;

			case 1:
				break;

			case 2:
				Log.d(TAG, "RESUME recording");
				// The GL context is recreated with the surface, so the recorder that kept running
				// is handed the current one.
				recorder.updateSharedContext(EGL14.eglGetCurrentContext());
				recordState = 1;
				break;

			default:
				throw new RuntimeException("unknown status " + recordState);
			}
		} else {
			switch (recordState) {
			case 0:
				break;

			case 1:
			case 2:
				Log.d(TAG, "STOP recording");

				recorder.stopRecording();
				recordState = 0;
				// ask the activity to scan the recorded file
				handler.sendMessage(handler
						.obtainMessage(1));
				break;

			default:
				throw new RuntimeException("unknown status " + recordState);
			}
		}
		// Set on every frame because onSurfaceCreated can replace the texture id.
		recorder.setTextureId(textureId);

		// While paused the image is still latched and previewed, but the recorder gets pauseFrame
		// instead of the frame.
		if (!paused) {
			recorder.frameAvailable(cameraTexture);
		} else {
			recorder.pauseFrame();
		}

		if (previewWidth > 0 && previewHeight > 0) {
			if (sizeChanged) {
				// Applied here rather than in setPreviewSize because the drawer only exists once
				// the surface is created.
				filter.getTarget().setTexSize(previewWidth, previewHeight);
				sizeChanged = false;
			}

			cameraTexture.getTransformMatrix(transformMatrix);

			filter.drawFrame(textureId, transformMatrix);

			if (recordState == 1
					&& (++frameCount & 4) == 0)
			{
			}

		} else {
			Log.i(TAG, "Drawing before incoming texture size set; skipping");
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(TAG, "onSurfaceChanged " + width + "x" + height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d(TAG, "onSurfaceCreated");

		// The recorder is static in the activity and can outlive this surface; a running one gives
		// state 2, so the next frame reattaches it instead of starting a second recording.
		recordingActive = recorder.isRecording();
		if (recordingActive) {
			recordState = 2;
		} else {
			recordState = 0;
		}

		filter = new TextureDrawer(new TextureTarget(TextureTargetType.TEXTURE_EXT));
		textureId = filter.createTextureObject();

		// The activity registers for this texture's frame callbacks in startPreview.
		cameraTexture = new SurfaceTexture(textureId);

		// ask the activity to start the preview on this texture
		handler.sendMessage(handler.obtainMessage(
				0,
				cameraTexture));
	}

}
