/*
 * One queued touch made by Input.onTouch, with coordinates truncated to whole pixels.
 */
package com.game.engine.framework.input;

/** A touch in view pixels, y down. type: 0 down, 1 up, 2 dragged. */
public class TouchEvent {
	public int type;
	public int x, y;

	public TouchEvent(int type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}
}
