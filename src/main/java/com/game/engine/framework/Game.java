/*
 * The services a Screen reaches through its game; GLGame implements them.
 */
package com.game.engine.framework;

import com.game.framework.core.FileIO;

/** What a screen can ask of the running game. */
public interface Game {
	Input getInput();

	FileIO getFileIO();

	void setScreen(Screen screen);

	Screen getStartScreen();
}
