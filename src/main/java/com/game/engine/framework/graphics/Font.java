/*
 * Cuts a texture into 96 glyph regions once, then draws text as one sprite per character through a
 * SpriteBatcher, inside the caller's batch.
 */
package com.game.engine.framework.graphics;

import com.game.engine.framework.gl.SpriteBatcher;
import com.game.engine.framework.gl.TextureRegion;

/**
 * A bitmap font: the glyphs of ASCII 32 to 127 laid out left to right, top to bottom, from
 * (offsetX, offsetY) in rows of glyphsPerRow.
 */
public class Font {
	private final TextureRegion[] glyphs = new TextureRegion[96];

	public Font(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth, int glyphHeight) {
		for (int i = 0; i < glyphs.length; i++) {
			// 'A' is index 33; with 16 glyphs per row it sits in column 1, row 2.
			glyphs[i] = new TextureRegion(texture, offsetX + i % glyphsPerRow * glyphWidth,
					offsetY + i / glyphsPerRow * glyphHeight, glyphWidth, glyphHeight);
		}
	}

	/** Draws each glyph w x h centred at x, y, moving x by w; other characters leave a gap. */
	public void drawText(SpriteBatcher batcher, String text, float x, float y, float width, float height) {
		for (int i = 0; i < text.length(); i++) {
			// Subtracting the space character maps codes 32 to 127 onto 0 to 95.
			int index = text.charAt(i) - ' ';
			if (index >= 0 && index < glyphs.length)
				batcher.drawSprite(x, y, width, height, glyphs[index]);
			x += width;
		}
	}
}
