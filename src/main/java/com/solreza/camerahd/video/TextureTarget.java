/*
 * Builds the GLES 2 program that draws an external OES texture: the vertex shader passes positions
 * through and multiplies each texture coordinate by a 4x4 matrix, and the fragment shader samples
 * the texture at the result. The constructor compiles the shaders, links them and looks up the two
 * attribute locations and the one uniform location in a single pass. It must therefore run on a
 * thread with a current GL context, and so must release. setTexSize only stores the frame size for
 * callers to read.
 */
package com.solreza.camerahd.video;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

/**
 * The GLES 2 program that samples the camera's external texture. TextureDrawer feeds it a
 * full-frame quad.
 */
public class TextureTarget {
	private static final String TAG = TextureTarget.class.getSimpleName();

	// texture coordinates go through the SurfaceTexture's transform matrix
	private static final String VERTEX_SHADER = "uniform mat4 uTexMatrix;\n"
			+ "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\n"
			+ "varying vec2 vTextureCoord;\nvoid main() {\n  gl_Position = aPosition;\n"
			+ "  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n";

	/**
	 * The extension line has to come first in the source; it makes the samplerExternalOES type
	 * available to the shader.
	 */
	private static final String FRAGMENT_SHADER_EXT =
			"#extension GL_OES_EGL_image_external : require\n"
			+ "precision mediump float;\nvarying vec2 vTextureCoord;\n"
			+ "uniform samplerExternalOES sTexture;\n"
			+ "void main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";

	final int textureType;
	int program;
	/**
	 * Each is the location GL returns for the name in the linked program, or -1 when the name is
	 * not an active variable there.
	 */
	final int positionLoc, texCoordLoc, texMatrixLoc;
	// size of the incoming camera frames
	int texWidth, texHeight;

	public TextureTarget(TextureTargetType type) {
		// TEXTURE_EXT is the only type
		textureType = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
		program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXT);
		positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
		texCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
		texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
	}

	public void setTexSize(int width, int height) {
		texWidth = width;
		texHeight = height;
	}

	void release() {
		GLES20.glDeleteProgram(program);
		program = -1;
	}

	private static int createProgram(String vertexSource, String fragmentSource) {
		int program = GLES20.glCreateProgram();
		int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		GLES20.glAttachShader(program, vertex);
		GLES20.glAttachShader(program, fragment);
		GLES20.glLinkProgram(program);
		// the linked program keeps them
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);
		return program;
	}

	/**
	 * Returns the shader handle even when compilation fails, so createProgram attaches and links
	 * it either way.
	 */
	private static int loadShader(int shaderType, String source) {
		int shader = GLES20.glCreateShader(shaderType);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		// only logged: a broken shader draws nothing but should not take the app down
		if (compiled[0] == 0) {
			Log.e(TAG, "could not compile shader " + shaderType + ": "
					+ GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}
}
