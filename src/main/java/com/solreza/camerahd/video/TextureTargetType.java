package com.solreza.camerahd.video;

/**
 * Kinds of texture a TextureTarget can sample.
 */
public enum TextureTargetType {
	// the camera's external OES texture
	TEXTURE_EXT
}
