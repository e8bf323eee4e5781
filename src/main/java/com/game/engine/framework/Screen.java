/*
 * Base of every screen: holds the game; GLGame calls onResume on each surface creation, pause on
 * activity pause or replacement, and dispose when finishing or replaced.
 */
package com.game.engine.framework;

/** One page of the game; the game loop calls update and present every frame. */
public abstract class Screen {
	protected final Game game;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public void pause() {
	}

	public void onResume() {
	}

	public void dispose() {
	}

	/** The back key, called on the GL thread before update. */
	public void back() {
	}
}
