/*
 * Turns a PNG into a GL texture and records its pixel size, which TextureRegion divides by, so
 * regions must be built after loading. The filter is fixed at construction, while the source is
 * passed in again with every reload.
 */
package com.game.engine.framework.graphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.game.engine.framework.gl.GLGame;
import com.game.engine.framework.impl.GLGraphics;
import com.game.framework.core.FileIO;

/**
 * A GL texture from a PNG. source 1 reads a packaged asset, 0 a stored file. flag 1 filters
 * linearly, any other value takes the nearest texel.
 */
public class Texture {
	public final String fileName;
	public int width, height;
	private final GLGraphics glGraphics;
	private final FileIO fileIO;
	private final int filter;
	private int textureId;

	public Texture(GLGame glGame, String fileName, int source, int flag) {
		this.fileName = fileName;
		glGraphics = glGame.getGLGraphics();
		fileIO = glGame.getFileIO();
		filter = flag == 1 ? GL10.GL_LINEAR : GL10.GL_NEAREST;
		reload(source);
	}

	/** Loads the picture into a new GL texture: at first, and again after the GL context was lost. */
	public void reload(int source) {
		// Needs the GL that GLGame sets on surface creation, so this runs on the GL thread after
		// it.
		GL10 gl = glGraphics.getGL();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		try (InputStream in = source == 1 ? fileIO.readAsset(fileName) : fileIO.readFile(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter);
			// Unbinding leaves no texture current; bind must be called before drawing with this
			// one.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			// The pixels now live in GL, so the Java copy is freed at once.
			bitmap.recycle();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		}
	}

	/** Makes this the current GL texture. */
	public void bind() {
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}
