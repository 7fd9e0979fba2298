// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.af3.component.model;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.fortiss.tooling.base.model.element.IConnection;
import org.fortiss.tooling.base.model.element.ModelElement;

/**
 * A port of a component, with the connections that end and start at it.
 */
public abstract class Port extends ModelElement {

	private final Component component;

	private final EList<IConnection> incoming = new BasicEList<>();

	private final EList<IConnection> outgoing = new BasicEList<>();

	/**
	 * @param component the component the port belongs to
	 * @param name the name
	 */
	protected Port(Component component, String name) {

		super(name);
		this.component = component;
	}

	/**
	 * @return the component the port belongs to
	 */
	public Component getOwner() {

		return component;
	}

	/**
	 * @return the component the port belongs to
	 */
	public Component getComponent() {

		return component;
	}

	/**
	 * @return the connections that end at this port
	 */
	public EList<IConnection> getIncoming() {

		return incoming;
	}

	/**
	 * @return the connections that start at this port
	 */
	public EList<IConnection> getOutgoing() {

		return outgoing;
	}
}
