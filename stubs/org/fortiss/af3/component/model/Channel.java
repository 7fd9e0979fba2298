// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.af3.component.model;

import org.fortiss.tooling.base.model.element.IConnection;

/**
 * A channel from one port to another; it joins its container's connections and both ports' lists.
 */
public class Channel implements IConnection {

	private final Port source;

	private final Port target;

	/**
	 * @param container the component the channel lies inside
	 * @param source the port it starts at
	 * @param target the port it ends at
	 */
	public Channel(Component container, Port source, Port target) {

		this.source = source;
		this.target = target;
		container.getConnections().add(this);
		source.getOutgoing().add(this);
		target.getIncoming().add(this);
	}

	@Override
	public Port getSource() {

		return source;
	}

	@Override
	public Port getTarget() {

		return target;
	}
}
