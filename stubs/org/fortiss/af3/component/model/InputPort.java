// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.af3.component.model;

/**
 * An input port; it joins its component's input ports.
 */
public class InputPort extends Port {

	/**
	 * @param component the component the port belongs to
	 * @param name the name
	 */
	public InputPort(Component component, String name) {

		super(component, name);
		component.getInputPorts().add(this);
	}
}
