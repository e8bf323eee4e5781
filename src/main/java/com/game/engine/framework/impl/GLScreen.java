/*
 * Gives screens direct access to the GLGame and its graphics.
 */
package com.game.engine.framework.impl;

import com.game.engine.framework.Game;
import com.game.engine.framework.Screen;
import com.game.engine.framework.gl.GLGame;

/** A screen of a GLGame; the graphics are set before subclass field initializers run. */
public abstract class GLScreen extends Screen {
	protected final GLGraphics glGraphics;
	protected final GLGame glGame;

	public GLScreen(Game game) {
		super(game);
		// A game that is not a GLGame fails here with ClassCastException.
		glGame = (GLGame) game;
		glGraphics = glGame.getGLGraphics();
	}
}
