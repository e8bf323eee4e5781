/*
 * Static hit tests on rectangles given by their lower-left corner.
 */
package com.game.engine.framework.math;

/** Hit tests: a point in a rectangle (edges count), and two rectangles overlapping (touching does not). */
public final class OverlapTester {
	private OverlapTester() {
	}

	public static boolean pointInRectangle(Rectangle r, Vector2 p) {
		return r.lowerLeft.x <= p.x && p.x <= r.lowerLeft.x + r.width
				&& r.lowerLeft.y <= p.y && p.y <= r.lowerLeft.y + r.height;
	}

	public static boolean overlapRectangles(Rectangle r1, Rectangle r2) {
		// Rectangles at x 0 and x 2, both 2 wide, share only the edge x = 2 and do not overlap,
		// though the point (2, 1) lies in the first.
		return r1.lowerLeft.x < r2.lowerLeft.x + r2.width && r2.lowerLeft.x < r1.lowerLeft.x + r1.width
				&& r1.lowerLeft.y < r2.lowerLeft.y + r2.height && r2.lowerLeft.y < r1.lowerLeft.y + r1.height;
	}
}
