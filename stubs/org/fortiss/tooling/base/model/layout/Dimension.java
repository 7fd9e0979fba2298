// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.tooling.base.model.layout;

/**
 * A size.
 */
public class Dimension extends LayoutObject {

	/**
	 * @param width the width
	 * @param height the height
	 */
	public Dimension(int width, int height) {

		super(DIMENSION, width, height);
	}

	/**
	 * @return the width
	 */
	public int getWidth() {

		return get(0);
	}

	/**
	 * @return the height
	 */
	public int getHeight() {

		return get(1);
	}
}
