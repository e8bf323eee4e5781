/*
 * Converts a texel rectangle to 0..1 coordinates: in a 512-wide texture, x 64 and width 32 give u1
 * 0.125 and u2 0.1875.
 */
package com.game.engine.framework.gl;

import com.game.engine.framework.graphics.Texture;

/** A rectangle of a texture, given in texels and kept as texture coordinates (v down). */
public class TextureRegion {
	public final float u1, v1;
	public final float u2, v2;

	public TextureRegion(Texture texture, float x, float y, float width, float height) {
		u1 = x / texture.width;
		v1 = y / texture.height;
		u2 = u1 + width / texture.width;
		v2 = v1 + height / texture.height;
	}
}
