package android.support.v4.b;

import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

/** Hit tests: a point in a rectangle (edges count), and two rectangles overlapping (touching does not). */
public final class c_2 {
	private c_2() {
	}

	public static boolean a(Rectangle r, Vector2 p) {
		return r.lowerLeft.x <= p.x && p.x <= r.lowerLeft.x + r.width
				&& r.lowerLeft.y <= p.y && p.y <= r.lowerLeft.y + r.height;
	}

	public static boolean a(Rectangle r1, Rectangle r2) {
		return r1.lowerLeft.x < r2.lowerLeft.x + r2.width && r2.lowerLeft.x < r1.lowerLeft.x + r1.width
				&& r1.lowerLeft.y < r2.lowerLeft.y + r2.height && r2.lowerLeft.y < r1.lowerLeft.y + r1.height;
	}
}
