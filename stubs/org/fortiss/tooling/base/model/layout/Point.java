// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.tooling.base.model.layout;

/**
 * A position.
 */
public class Point extends LayoutObject {

	/**
	 * @param x the X coordinate
	 * @param y the Y coordinate
	 */
	public Point(int x, int y) {

		super(POINT, x, y);
	}

	/**
	 * @return the X coordinate
	 */
	public int getX() {

		return get(0);
	}

	/**
	 * @return the Y coordinate
	 */
	public int getY() {

		return get(1);
	}

	/**
	 * @param x the X coordinate to set
	 */
	public void setX(int x) {

		set(0, x);
	}

	/**
	 * @param y the Y coordinate to set
	 */
	public void setY(int y) {

		set(1, y);
	}
}
