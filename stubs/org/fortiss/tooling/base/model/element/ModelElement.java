// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.tooling.base.model.element;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of components and ports: a model-wide unique id, a name and the layout data kept under a
 * key.
 */
public abstract class ModelElement {

	private static int nextId = 1;

	private final int id = nextId++;

	private final String name;

	private final Map<String, Object> layoutData = new HashMap<>();

	/**
	 * @param name the name of the new element
	 */
	protected ModelElement(String name) {

		this.name = name;
	}

	/**
	 * @return the id, unique in the model and rising in creation order
	 */
	public int getId() {

		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {

		return name;
	}

	/**
	 * @return the layout data by key, such as "pos"
	 */
	public Map<String, Object> getLayoutData() {

		return layoutData;
	}
}
