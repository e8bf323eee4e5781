package com.game.engine.framework;

/** A key seen by the game view; the screens only drain them, so it carries nothing. */
public class KeyEvent {
}
