// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.tooling.base.utils;

import org.fortiss.tooling.base.model.element.ModelElement;
import org.fortiss.tooling.base.model.layout.Dimension;

/**
 * Keeps a size in an element's layout data.
 */
public final class DimensionUtils {

	private DimensionUtils() {

	}

	/**
	 * Stores a size under the key.
	 */
	public static void setDimension(ModelElement element, String key, int width, int height) {

		element.getLayoutData().put(key, new Dimension(width, height));
	}

	/**
	 * @return a size stored under the key, or null
	 */
	public static Dimension getDimension(ModelElement element, String key) {

		return (Dimension) element.getLayoutData().get(key);
	}
}
