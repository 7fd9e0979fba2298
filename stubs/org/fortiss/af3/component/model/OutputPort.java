// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.af3.component.model;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.fortiss.tooling.base.model.element.IConnection;

/**
 * An output port; it joins its component's output ports.
 */
public class OutputPort extends Port {

	/**
	 * @param component the component the port belongs to
	 * @param name the name
	 */
	public OutputPort(Component component, String name) {

		super(component, name);
		component.getOutputPorts().add(this);
	}

	/**
	 * @return the channels among the connections that start at this port
	 */
	public EList<Channel> getOutgoingChannels() {

		EList<Channel> channels = new BasicEList<>();
		for (IConnection connection : getOutgoing()) {

			if (connection instanceof Channel) {

				channels.add((Channel) connection);
			}
		}
		return channels;
	}
}
