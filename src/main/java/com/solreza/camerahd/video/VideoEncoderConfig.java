/*
 * Immutable set of values a recording starts with; it travels as the start message's payload to
 * the encoder thread, where start and setupEgl each read it once.
 */
package com.solreza.camerahd.video;

import android.opengl.EGLContext;

import java.io.File;

/**
 * What VideoRecorder needs to start: where to write, the frame size, the bit rate, and the
 * renderer's EGL context to share the camera texture with.
 */
public class VideoEncoderConfig {
	public final File outputFile;
	public final int width;
	public final int height;
	/**
	 * Bits per second, passed unchanged as the encoder format's KEY_BIT_RATE.
	 */
	public final int bitRate;
	public final EGLContext sharedContext;

	public VideoEncoderConfig(File outputFile, int width, int height, int bitRate,
			EGLContext sharedContext) {
		this.outputFile = outputFile;
		this.width = width;
		this.height = height;
		this.bitRate = bitRate;
		this.sharedContext = sharedContext;
	}
}
