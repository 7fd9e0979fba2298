// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.tooling.base.model.layout;

/**
 * The edge of a component that a port sits on.
 */
public enum EOrientation {
	/** Top edge, value 0. */
	NORTH,
	/** Right edge, value 1. */
	EAST,
	/** Bottom edge, value 2. */
	SOUTH,
	/** Left edge, value 3. */
	WEST;

	/**
	 * @return the value, which follows the order above
	 */
	public int getValue() {

		return ordinal();
	}
}
