// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.tooling.base.model.layout;

/**
 * The place of a port: an edge of its component and an offset along it.
 */
public class OffsetOrientation {

	private final int offset;

	private final EOrientation orientation;

	/**
	 * @param offset the offset along the edge
	 * @param orientation the edge
	 */
	public OffsetOrientation(int offset, EOrientation orientation) {

		this.offset = offset;
		this.orientation = orientation;
	}

	/**
	 * @return the offset along the edge
	 */
	public int getOffset() {

		return offset;
	}

	/**
	 * @return the edge
	 */
	public EOrientation getOrientation() {

		return orientation;
	}
}
