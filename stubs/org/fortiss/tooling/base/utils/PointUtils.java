// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.tooling.base.utils;

import org.fortiss.tooling.base.model.element.ModelElement;
import org.fortiss.tooling.base.model.layout.Point;

/**
 * Keeps a position in an element's layout data.
 */
public final class PointUtils {

	private PointUtils() {

	}

	/**
	 * Stores a position under the key.
	 */
	public static void setPoint(ModelElement element, String key, int x, int y) {

		element.getLayoutData().put(key, new Point(x, y));
	}

	/**
	 * @return a position stored under the key, or null
	 */
	public static Point getPosition(ModelElement element, String key) {

		return (Point) element.getLayoutData().get(key);
	}
}
