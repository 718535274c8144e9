/*
 * Holds two direct float buffers for a full-screen quad and draws any texture through the target's
 * program. createTextureObject makes a texture of the target's type with linear filtering and edge
 * clamping. drawFrame binds the program, texture and transform, draws four vertices as a strip,
 * then unbinds everything. Both must run on a thread with a current GL context, and the target's
 * GL objects are deleted only by release(true).
 */
package com.solreza.camerahd.video;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole current surface with a TextureTarget's program.
 */
public class TextureDrawer {
	// full-frame quad as a triangle strip, and the matching texture corners
	private static final float[] POSITIONS = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };
	/**
	 * Texture corner i belongs to position i: (0,0) sits at the bottom-left (-1,-1) and (1,1) at
	 * the top-right.
	 */
	private static final float[] TEX_COORDS = { 0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f };

	private final FloatBuffer positions = toBuffer(POSITIONS);
	private final FloatBuffer texCoords = toBuffer(TEX_COORDS);
	/**
	 * Null after release, after which drawFrame and createTextureObject can no longer be used.
	 */
	private TextureTarget target;

	public TextureDrawer(TextureTarget target) {
		this.target = target;
	}

	public TextureTarget getTarget() {
		return target;
	}

	// doEglCleanup: the EGL context is still current, so the GL objects can be deleted
	public void release(boolean doEglCleanup) {
		if (target != null && doEglCleanup) {
			target.release();
		}
		// Dropped in both cases, so a released drawer can't be used again.
		target = null;
	}

	public int createTextureObject() {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(target.textureType, textures[0]);
		// GL_LINEAR for minification as well as magnification, so no mipmaps are needed.
		GLES20.glTexParameterf(target.textureType, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(target.textureType, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(target.textureType, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(target.textureType, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		return textures[0];
	}

	public void drawFrame(int textureId, float[] texMatrix) {
		GLES20.glUseProgram(target.program);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(target.textureType, textureId);
		// Uploaded as given, column-major, with transpose false.
		GLES20.glUniformMatrix4fv(target.texMatrixLoc, 1, false, texMatrix, 0);

		GLES20.glEnableVertexAttribArray(target.positionLoc);
		// Stride 8 bytes: two floats per vertex, tightly packed.
		GLES20.glVertexAttribPointer(target.positionLoc, 2, GLES20.GL_FLOAT, false, 8, positions);
		GLES20.glEnableVertexAttribArray(target.texCoordLoc);
		GLES20.glVertexAttribPointer(target.texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoords);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// Attributes, texture and program are unbound so that later GL code finds nothing left
		// bound.
		GLES20.glDisableVertexAttribArray(target.positionLoc);
		GLES20.glDisableVertexAttribArray(target.texCoordLoc);
		GLES20.glBindTexture(target.textureType, 0);
		GLES20.glUseProgram(0);
	}

	private static FloatBuffer toBuffer(float[] values) {
		// A direct buffer in native order, as GL reads it outside the Java heap; 4 bytes per
		// float.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Rewound to 0 so that GL reads from the first value.
		buffer.put(values).position(0);
		return buffer;
	}
}
