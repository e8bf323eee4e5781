/*
 * Picks one of its frames from the time an object has spent in a state.
 */
package com.game.engine.framework.graphics;

import com.game.engine.framework.gl.TextureRegion;

/** Frames shown frameDuration seconds each. Mode 0 loops; mode 1 stops on the last frame. */
public class Animation {
	private final float frameDuration;
	private final TextureRegion[] frames;

	public Animation(float frameDuration, TextureRegion... frames) {
		this.frameDuration = frameDuration;
		this.frames = frames;
	}

	public TextureRegion getKeyFrame(float stateTime, int mode) {
		// Example: duration 0.2 and stateTime 0.9 give frame 4; with three frames, mode 0 shows
		// frame 1 and mode 1 frame 2.
		int frame = (int) (stateTime / frameDuration);
		if (mode == 1)
			frame = Math.min(frame, frames.length - 1);
		else
			frame = frame % frames.length;
		return frames[frame];
	}
}
