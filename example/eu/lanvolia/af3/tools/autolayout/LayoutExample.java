/*
 * Builds a controller component that holds three wired subcomponents and one with no channels. It
 * then asks LayoutGenerator for the column order of those subcomponents and applies the layout
 * with that order. Finally it prints what was stored under "pos", "dim" and "coffsetorient": each
 * column's members, each subcomponent's position, size and port placements, and the position of
 * each of the controller's own ports.
 */
package eu.lanvolia.af3.tools.autolayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.BasicConfigurator;
import org.fortiss.af3.component.model.Channel;
import org.fortiss.af3.component.model.Component;
import org.fortiss.af3.component.model.InputPort;
import org.fortiss.af3.component.model.OutputPort;
import org.fortiss.af3.component.model.Port;
import org.fortiss.tooling.base.model.layout.Dimension;
import org.fortiss.tooling.base.model.layout.OffsetOrientation;
import org.fortiss.tooling.base.model.layout.Point;
import org.fortiss.tooling.base.utils.DimensionUtils;
import org.fortiss.tooling.base.utils.OffsetOrientationUtils;
import org.fortiss.tooling.base.utils.PointUtils;

/**
 * Does the host's part: builds a small model on the stand-in in stubs/, lays it out and prints
 * the result.
 */
public class LayoutExample {

	/**
	 * Runs the example.
	 */
	public static void main(String[] args) {

		// Gives log4j a console appender, so the generator's log messages appear next to the
		// printed layout.
		BasicConfigurator.configure();

		Component controller = new Component(null, "Controller");
		InputPort sensor = new InputPort(controller, "sensor");
		InputPort setpoint = new InputPort(controller, "setpoint");
		OutputPort actuator = new OutputPort(controller, "actuator");
		// The status port and Logger's entry port get no channel, so the printout shows where
		// unconnected ports, and a component with no channels at all, end up.
		new OutputPort(controller, "status");

		Component filter = new Component(controller, "Filter");
		InputPort raw = new InputPort(filter, "raw");
		InputPort gain = new InputPort(filter, "gain");
		OutputPort filtered = new OutputPort(filter, "filtered");

		Component regulator = new Component(controller, "Regulator");
		InputPort value = new InputPort(regulator, "value");
		InputPort target = new InputPort(regulator, "target");
		OutputPort command = new OutputPort(regulator, "command");
		OutputPort feedback = new OutputPort(regulator, "feedback");

		Component logger = new Component(controller, "Logger");
		new InputPort(logger, "entry");

		// Every channel names the controller as its container, because each one lies inside it,
		// joining its own ports and those of its subcomponents.
		new Channel(controller, sensor, raw);
		new Channel(controller, setpoint, target);
		new Channel(controller, filtered, value);
		new Channel(controller, command, actuator);
		// The channel back from the right column to the left one.
		new Channel(controller, feedback, gain);

		// The column list from the first call goes to setLayout unchanged, so the printed columns
		// are the same ones the positions were built from.
		LayoutGenerator generator = new LayoutGenerator();
		List<Set<Component>> columns = generator.calculateComponentLayoutOrder(controller);
		generator.setLayout(controller, columns);

		for (int i = 0; i < columns.size(); ++i) {

			System.out.print("Column " + i + ":");
			for (Component component : columns.get(i)) {

				System.out.print(" " + component.getName());
			}
			System.out.println();
		}
		for (Component component : controller.getSubComponents()) {

			Point position = PointUtils.getPosition(component, "pos");
			Dimension dimension = DimensionUtils.getDimension(component, "dim");
			System.out.println(component.getName() + " at (" + position.getX() + ", " + position.getY() + "), size " + dimension.getWidth() + " x "
				+ dimension.getHeight());
			// Subcomponent ports are printed as an edge plus an offset along it, while the
			// controller's own ports below are read as an absolute point under "pos".
			for (Port port : ports(component)) {

				OffsetOrientation place = OffsetOrientationUtils.getOffsetOrientation(port, "coffsetorient");
				System.out.println("  port " + port.getName() + ": " + place.getOrientation() + " " + place.getOffset());
			}
		}
		for (Port port : ports(controller)) {

			Point position = PointUtils.getPosition(port, "pos");
			System.out.println("Controller port " + port.getName() + " at (" + position.getX() + ", " + position.getY() + ")");
		}
	}

	private static List<Port> ports(Component component) {

		// Inputs are listed before outputs, which fixes the order in which ports are printed.
		List<Port> ports = new ArrayList<>(component.getInputPorts());
		ports.addAll(component.getOutputPorts());
		return ports;
	}
}
