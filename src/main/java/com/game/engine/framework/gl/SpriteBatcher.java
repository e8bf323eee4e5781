/*
 * Queues sprites between beginBatch and endBatch: drawSprite writes four vertices per sprite into
 * a Java array, and endBatch copies them into a direct buffer and draws them against index data
 * built once in the constructor. All sprites of a batch use the texture bound in beginBatch.
 */
package com.game.engine.framework.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.game.engine.framework.graphics.Texture;
import com.game.engine.framework.impl.GLGraphics;

/**
 * Collects up to max textured quads of one texture and draws them with one glDrawElements.
 * Each vertex is x, y, u, v.
 */
public class SpriteBatcher {
	/**
	 * Bytes per vertex, four floats of four bytes each, used as the stride.
	 */
	private static final int VERTEX_SIZE = 4 * 4;
	private final GLGraphics glGraphics;
	private final float[] verticesBuffer;
	private final FloatBuffer vertices;
	private final ShortBuffer indices;
	private int bufferIndex;
	private int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int max) {
		this.glGraphics = glGraphics;
		verticesBuffer = new float[max * 4 * 4];
		vertices = ByteBuffer.allocateDirect(max * 4 * VERTEX_SIZE).order(ByteOrder.nativeOrder()).asFloatBuffer();
		indices = ByteBuffer.allocateDirect(max * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		// Sprite 1 gets indices 4, 5, 6, 6, 7, 4: two triangles sharing the diagonal from 4 to 6.
		// Indices are unsigned 16-bit, so 4 * max must stay below 65536.
		for (int i = 0, j = 0; i < max; i++, j += 4) {
			indices.put((short) j).put((short) (j + 1)).put((short) (j + 2))
					.put((short) (j + 2)).put((short) (j + 3)).put((short) j);
		}
		indices.flip();
	}

	public void beginBatch(Texture texture) {
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		GL10 gl = glGraphics.getGL();
		vertices.clear();
		vertices.put(verticesBuffer, 0, bufferIndex);
		vertices.flip();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		// Each pointer reads from the buffer's current position: 0 gives x, y and 2 gives u, v,
		// with the stride stepping to the next vertex.
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		indices.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/** Adds a quad centred on (x, y); a negative width mirrors the region. */
	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		float x1 = x - width / 2, y1 = y - height / 2;
		float x2 = x + width / 2, y2 = y + height / 2;
		// The bottom edge takes v2 because v grows downward in the texture while y grows upward in
		// the world.
		put(x1, y1, region.u1, region.v2);
		put(x2, y1, region.u2, region.v2);
		put(x2, y2, region.u2, region.v1);
		put(x1, y2, region.u1, region.v1);
		numSprites++;
	}

	private void put(float x, float y, float u, float v) {
		verticesBuffer[bufferIndex++] = x;
		verticesBuffer[bufferIndex++] = y;
		verticesBuffer[bufferIndex++] = u;
		verticesBuffer[bufferIndex++] = v;
	}
}
