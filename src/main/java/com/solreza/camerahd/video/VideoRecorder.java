/*
 * Each recording runs on its own Handler thread, and the public methods only post messages to it.
 * START builds the H.264 encoder, its input surface, the muxer and an EGL context that shares the
 * renderer's textures. Each FRAME drains pending output, draws the texture with its matrix and
 * swaps with a presentation time. STOP ends the input, drains to end of stream and frees
 * everything. One looper handles the messages in order, so START precedes every frame. Pause
 * bookkeeping stays on the caller's thread, where timestamps are shifted to close paused gaps.
 */
package com.solreza.camerahd.video;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

/**
 * Records the renderer's camera texture to an mp4. Each recording has a thread of its own, which
 * draws the shared texture into the H.264 encoder's input surface and drains the encoder into a
 * MediaMuxer.
 */
public class VideoRecorder {
	private static final String TAG = VideoRecorder.class.getSimpleName();

	private static final String MIME_TYPE = "video/avc";
	private static final int FRAME_RATE = 30;
	/**
	 * About 33,333,333 ns, the length of one frame at 30 fps after integer division.
	 */
	private static final long FRAME_NS = 1000000000L / FRAME_RATE;
	// the encoder may never report end of stream, so the wait for it gives up after 30 empty
	// polls of 10 ms
	private static final int MAX_EOS_TRIES = 30;

	private static final int MSG_START = 0, MSG_FRAME = 1, MSG_CONTEXT = 2, MSG_STOP = 3;

	// the running recording, null when not recording
	private volatile Encoder encoder;
	/**
	 * Read on the encoder thread at each draw, so a new id set here takes effect from the next
	 * frame message.
	 */
	private volatile int textureId = -1;

	// pause bookkeeping, on the caller's thread
	private boolean paused;
	private long lastTimestamp, pauseOffset;

	public boolean isRecording() {
		return encoder != null;
	}

	public synchronized void startRecording(VideoEncoderConfig config) {
		if (encoder != null) {
			return;
		}
		HandlerThread thread = new HandlerThread(TAG);
		thread.start();
		// getLooper waits only for the thread to start
		Encoder e = new Encoder(thread.getLooper());
		// START is queued before encoder is published, so any frame posted afterwards lands behind
		// it in the same queue.
		e.sendMessage(e.obtainMessage(MSG_START, config));
		paused = false;
		// -1 marks that no frame has arrived yet, so a pause before the first frame adds no
		// offset.
		lastTimestamp = -1;
		pauseOffset = 0;
		encoder = e;
	}

	public synchronized void stopRecording() {
		Encoder e = encoder;
		if (e == null) {
			return;
		}
		// Cleared before STOP is sent, so frameAvailable and updateSharedContext stop posting to a
		// looper that is about to quit.
		encoder = null;
		e.sendEmptyMessage(MSG_STOP);
		// waits for the file to be finished, so a scan right after sees it whole
		try {
			e.getLooper().getThread().join(3000);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	// the renderer's surface was recreated with a new context
	public void updateSharedContext(EGLContext sharedContext) {
		Encoder e = encoder;
		if (e != null) {
			e.sendMessage(e.obtainMessage(MSG_CONTEXT, sharedContext));
		}
	}

	public void setTextureId(int textureId) {
		this.textureId = textureId;
	}

	public void frameAvailable(SurfaceTexture st) {
		Encoder e = encoder;
		if (e == null) {
			return;
		}
		float[] matrix = new float[16];
		st.getTransformMatrix(matrix);
		long timestamp = st.getTimestamp();
		// first frame after a pause: the gap since the last frame, less one frame, is left out
		if (paused && lastTimestamp >= 0) {
			// With the last frame at 1,000,000,000 ns and the next at 3,000,000,000 ns, the offset
			// grows by 1,966,666,667, so the new pts is 1,033,333,333: one frame after the last
			// one.
			pauseOffset += Math.max(0, timestamp - lastTimestamp - FRAME_NS);
		}
		paused = false;
		lastTimestamp = timestamp;
		long pts = timestamp - pauseOffset;
		// A Message carries two ints, so the 64-bit pts is split into its high and low 32 bits;
		// the matrix is a fresh array for each frame because the handler reads it later on another
		// thread.
		e.sendMessage(e.obtainMessage(MSG_FRAME, (int) (pts >> 32), (int) pts, matrix));
	}

	// called instead of frameAvailable while paused, so nothing is encoded
	public void pauseFrame() {
		if (encoder != null) {
			paused = true;
		}
	}

	private class Encoder extends Handler {
		private MediaCodec codec;
		private MediaMuxer muxer;
		private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		private int track;
		private boolean muxerStarted;
		private Surface inputSurface;
		private EGLDisplay display;
		private EGLContext context;
		private EGLSurface surface;
		private TextureDrawer drawer;

		Encoder(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START:
				start((VideoEncoderConfig) msg.obj);
				break;
			case MSG_FRAME:
				// dropped if the encoder did not start
				if (drawer != null) {
					// Draining first, without waiting, moves any output of earlier frames into the
					// muxer before a new frame is queued.
					drain(false);
					drawer.drawFrame(textureId, (float[]) msg.obj);
					// Masking the low half stops its sign from spreading: an arg2 of 0x80000000 is
					// negative as an int but adds 2,147,483,648 here.
					long pts = ((long) msg.arg1 << 32) | (msg.arg2 & 0xffffffffL);
					EGLExt.eglPresentationTimeANDROID(display, surface, pts);
					EGL14.eglSwapBuffers(display, surface);
				}
				break;
			case MSG_CONTEXT:
				if (drawer != null) {
					// The old context shared textures with the renderer's old context, so the EGL
					// state is rebuilt around the new one while the codec and muxer carry on.
					releaseEgl();
					setupEgl((EGLContext) msg.obj);
				}
				break;
			case MSG_STOP:
				if (codec != null) {
					// Ending the input first lets drain(true) wait for the encoder's last buffers,
					// so they reach the muxer before it is stopped.
					codec.signalEndOfInputStream();
					drain(true);
				}
				release();
				getLooper().quit();
				break;
			}
		}

		private void start(VideoEncoderConfig config) {
			Log.d(TAG, "start " + config.width + "x" + config.height + " " + config.outputFile);
			try {
				MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, config.width,
						config.height);
				format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
						MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
				format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
				format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
				format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
				codec = MediaCodec.createEncoderByType(MIME_TYPE);
				codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				inputSurface = codec.createInputSurface();
				codec.start();
				muxer = new MediaMuxer(config.outputFile.getPath(),
						MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			} catch (Exception e) {
				Log.e(TAG, "cannot start the encoder", e);
				release();
				return;
			}
			display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			EGL14.eglInitialize(display, version, 0, version, 1);
			setupEgl(config.sharedContext);
		}

		// a context sharing the renderer's textures, drawing into the encoder's surface
		private void setupEgl(EGLContext sharedContext) {
			int[] attribs = { EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8,
					EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
					EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE };
			EGLConfig[] configs = new EGLConfig[1];
			EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, new int[1], 0);
			context = EGL14.eglCreateContext(display, configs[0], sharedContext,
					new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
			surface = EGL14.eglCreateWindowSurface(display, configs[0], inputSurface,
					new int[] { EGL14.EGL_NONE }, 0);
			EGL14.eglMakeCurrent(display, surface, surface, context);
			drawer = new TextureDrawer(new TextureTarget(TextureTargetType.TEXTURE_EXT));
		}

		private void releaseEgl() {
			drawer.release(true);
			drawer = null;
			EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
					EGL14.EGL_NO_CONTEXT);
			EGL14.eglDestroySurface(display, surface);
			EGL14.eglDestroyContext(display, context);
		}

		// moves what the encoder has made into the muxer
		private void drain(boolean endOfStream) {
			int tries = 0;
			while (true) {
				// Timeouts are in microseconds: 0 returns at once while recording, and 10,000
				// waits 10 ms per poll at end of stream.
				int index = codec.dequeueOutputBuffer(info, endOfStream ? 10000 : 0);
				if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
					// While recording, one empty poll ends the drain; at end of stream each buffer
					// resets the count, so only 30 empty polls in a row end it.
					if (!endOfStream || ++tries > MAX_EOS_TRIES) {
						break;
					}
				} else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && !muxerStarted) {
					track = muxer.addTrack(codec.getOutputFormat());
					muxer.start();
					muxerStarted = true;
				} else if (index >= 0) {
					tries = 0;
					// the codec config is already in the format given to addTrack
					if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0
							&& info.size > 0 && muxerStarted) {
						muxer.writeSampleData(track, codec.getOutputBuffer(index), info);
					}
					codec.releaseOutputBuffer(index, false);
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						break;
					}
				}
			}
		}

		private void release() {
			if (drawer != null) {
				releaseEgl();
				EGL14.eglReleaseThread();
			}
			if (inputSurface != null) {
				inputSurface.release();
			}
			if (codec != null) {
				try {
					codec.stop();
				} catch (IllegalStateException e) {
					// it never started
				}
				codec.release();
				codec = null;
			}
			if (muxer != null) {
				// a muxer that never started cannot be stopped
				if (muxerStarted) {
					try {
						muxer.stop();
					} catch (IllegalStateException e) {
						Log.w(TAG, "muxer stop failed", e);
					}
				}
				muxer.release();
			}
		}
	}
}
