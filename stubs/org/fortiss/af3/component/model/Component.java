// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.af3.component.model;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.fortiss.tooling.base.model.element.ModelElement;

/**
 * A component with ports, subcomponents and the channels that lie inside it.
 */
public class Component extends ModelElement {

	private final Component parentComponent;

	private final EList<Component> subComponents = new BasicEList<>();

	private final EList<InputPort> inputPorts = new BasicEList<>();

	private final EList<OutputPort> outputPorts = new BasicEList<>();

	private final EList<Channel> connections = new BasicEList<>();

	/**
	 * @param parentComponent the component this one joins as a subcomponent, or null
	 * @param name the name
	 */
	public Component(Component parentComponent, String name) {

		super(name);
		this.parentComponent = parentComponent;
		if (parentComponent != null) {

			parentComponent.subComponents.add(this);
		}
	}

	/**
	 * @return the component that holds this one, or null
	 */
	public Component getParentComponent() {

		return parentComponent;
	}

	/**
	 * @return the component that holds this one, or null
	 */
	public Component eContainer() {

		return parentComponent;
	}

	/**
	 * @return the subcomponents
	 */
	public EList<Component> getSubComponents() {

		return subComponents;
	}

	/**
	 * @return the input ports
	 */
	public EList<InputPort> getInputPorts() {

		return inputPorts;
	}

	/**
	 * @return the output ports
	 */
	public EList<OutputPort> getOutputPorts() {

		return outputPorts;
	}

	/**
	 * @return the channels inside this component
	 */
	public EList<Channel> getConnections() {

		return connections;
	}
}
