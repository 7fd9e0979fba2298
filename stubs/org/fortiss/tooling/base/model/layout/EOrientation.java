// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.tooling.base.model.layout;

/**
 * The edge of a component that a port sits on.
 */
public enum EOrientation {
	/** Top edge. */
	NORTH,
	/** Right edge. */
	EAST,
	/** Bottom edge. */
	SOUTH,
	/** Left edge. */
	WEST;
}
