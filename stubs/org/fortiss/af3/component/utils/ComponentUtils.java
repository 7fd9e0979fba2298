// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.af3.component.utils;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

import org.fortiss.af3.component.model.Port;
import org.fortiss.tooling.base.model.element.IConnection;

/**
 * Follows channels from port to port. A port's connections include those inside and outside its
 * component, so the chains cross hierarchy levels.
 */
public final class ComponentUtils {

	private ComponentUtils() {

	}

	/**
	 * @return every port reached by following channels backwards from the port, each once
	 */
	public static Collection<Port> getIncomingPortChain(Port port) {

		return getPortChain(port, true);
	}

	/**
	 * @return every port reached by following channels forwards from the port, each once
	 */
	public static Collection<Port> getOutgoingPortChain(Port port) {

		return getPortChain(port, false);
	}

	private static Collection<Port> getPortChain(Port start, boolean backwards) {

		Set<Port> chain = new LinkedHashSet<>();
		Deque<Port> pending = new ArrayDeque<>();
		pending.push(start);
		while (!pending.isEmpty()) {

			Port port = pending.pop();
			for (IConnection connection : backwards ? port.getIncoming() : port.getOutgoing()) {

				Port next = backwards ? connection.getSource() : connection.getTarget();
				// A port already reached is not followed again, which stops on cycles.
				if (chain.add(next)) {

					pending.push(next);
				}
			}
		}
		return chain;
	}
}
