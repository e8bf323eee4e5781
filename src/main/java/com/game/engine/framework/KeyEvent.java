package com.game.engine.framework;

/** A key press (type 0) or release (type 1) seen by the game view. */
public class KeyEvent {
	public final int type;
	public final int keyCode;

	public KeyEvent(int type, int keyCode) {
		this.type = type;
		this.keyCode = keyCode;
	}
}
