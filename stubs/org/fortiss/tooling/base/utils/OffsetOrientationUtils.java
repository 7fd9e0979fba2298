// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.tooling.base.utils;

import org.fortiss.tooling.base.model.element.ModelElement;
import org.fortiss.tooling.base.model.layout.EOrientation;
import org.fortiss.tooling.base.model.layout.OffsetOrientation;

/**
 * Keeps a port's edge and offset in its layout data.
 */
public final class OffsetOrientationUtils {

	private OffsetOrientationUtils() {

	}

	/**
	 * Stores the edge and offset under the key.
	 */
	public static void setOffsetOrientation(ModelElement element, String key, int offset, EOrientation orientation) {

		element.getLayoutData().put(key, new OffsetOrientation(offset, orientation));
	}

	/**
	 * @return the edge and offset stored under the key, or null
	 */
	public static OffsetOrientation getOffsetOrientation(ModelElement element, String key) {

		return (OffsetOrientation) element.getLayoutData().get(key);
	}
}
