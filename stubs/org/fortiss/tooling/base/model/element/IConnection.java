// Stand-in for the host modelling tool, which can't be had here: not its real code.
package org.fortiss.tooling.base.model.element;

import org.fortiss.af3.component.model.Port;

/**
 * A connection between two ports.
 */
public interface IConnection {

	/**
	 * @return the port the connection starts at
	 */
	Port getSource();

	/**
	 * @return the port the connection ends at
	 */
	Port getTarget();
}
