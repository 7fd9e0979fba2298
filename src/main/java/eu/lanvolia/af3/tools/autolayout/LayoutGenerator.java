/*
 * Computes an automatic diagram layout for the subcomponents of a component and writes positions,
 * sizes and port placements into the model. calculateComponentLayoutOrder walks channels backwards
 * from the parent's output side, grouping subcomponents into columns kept in the shared spans
 * field, and returns them left to right with unconnected subcomponents first. setLayout takes such
 * a column list, stacks each column's components top to bottom, sizes them from port counts and
 * name lengths, and gives each port a side and offset. With a parent given, it then places the
 * parent's own ports left and right, aligned with the subcomponent ports they connect to.
 */
package eu.lanvolia.af3.tools.autolayout;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.fortiss.af3.component.model.Channel;
import org.fortiss.af3.component.model.Component;
import org.fortiss.af3.component.model.InputPort;
import org.fortiss.af3.component.model.OutputPort;
import org.fortiss.af3.component.model.Port;
import org.fortiss.af3.component.utils.ComponentUtils;
import org.fortiss.tooling.base.model.element.IConnection;
import org.fortiss.tooling.base.model.layout.Dimension;
import org.fortiss.tooling.base.model.layout.EOrientation;
import org.fortiss.tooling.base.model.layout.OffsetOrientation;
import org.fortiss.tooling.base.model.layout.Point;
import org.fortiss.tooling.base.utils.DimensionUtils;
import org.fortiss.tooling.base.utils.OffsetOrientationUtils;
import org.fortiss.tooling.base.utils.PointUtils;

public class LayoutGenerator {

	private static final Logger logger = Logger.getLogger(LayoutGenerator.class);

	/**
	 * Column groups found by the last calculateComponentLayoutOrder call, in discovery order from
	 * the output side backwards. It is also the record of which components already have a column.
	 */
	private final List<Set<Component>> spans = new ArrayList<>();

	/**
	 * When set, ports are ordered by name before they get offsets or positions; otherwise the
	 * order of the supplied collection is kept.
	 */
	private boolean portLexicographicallyOrderLayout = false;

	/**
	 * When set, components within a column are stacked by name; otherwise they are stacked by id.
	 */
	private boolean componentLexicographicallyOrderLayout = false;

	/**
	 * Affects only port orientations, which are otherwise written only where none exists;
	 * component positions, sizes and parent port positions are always written.
	 */
	private boolean overwriteLayout = false;

	/**
	 * @param portLexicographicallyOrderLayout the portLexicographicallyOrderLayout to set
	 */
	public void setPortLexicographicallyOrderLayout(boolean portLexicographicallyOrderLayout) {

		this.portLexicographicallyOrderLayout = portLexicographicallyOrderLayout;
	}

	/**
	 * @param componentLexicographicallyOrderLayout the componentLexicographicallyOrderLayout to set
	 */
	public void setComponentLexicographicallyOrderLayout(boolean componentLexicographicallyOrderLayout) {

		this.componentLexicographicallyOrderLayout = componentLexicographicallyOrderLayout;
	}

	/**
	 * @param overwriteLayout the overwriteLayout to set
	 */
	public void setOverwriteLayout(boolean overwriteLayout) {

		this.overwriteLayout = overwriteLayout;
	}

	/**
	 * The list this returns is a reversed view over the spans field, so it is emptied and refilled
	 * by the next call on this instance.
	 */
	public List<Set<Component>> calculateComponentLayoutOrder(Component component) {

		spans.clear();

		Set<Component> fullyConnectedComponents = new HashSet<>();
		Set<Component> partiallyConnectedComponents = new HashSet<>();

		for (IConnection connection : component.getConnections()) {

			// Only channels ending at an output port are followed here; the owner of the source
			// port is a candidate for the rightmost columns.
			if (!(connection.getTarget() instanceof OutputPort)) {
				continue;
			}
			Component connectedComponent = (Component) connection.getSource().getOwner();
			// Skips components already placed in an earlier column, since each component may
			// belong to only one span.
			if (isAlreadyQualified(connectedComponent)) {
				continue;
			}

			if (logger.isDebugEnabled())
				logger.debug("Found a connection between " + connectedComponent.getName() + " and " + component.getName() + " (" + ((Port) connection.getSource()).getName()
					+ " -> " + ((Port) connection.getTarget()).getName() + ")");

			qualifyConnectedComponent(connectedComponent, component, fullyConnectedComponents, partiallyConnectedComponents);
		}

		// Fully connected components go in before partially connected ones, so after the reversal
		// below they end up in the column further right.
		if (!fullyConnectedComponents.isEmpty()) {

			spans.add(fullyConnectedComponents);
		}
		if (!partiallyConnectedComponents.isEmpty()) {

			spans.add(partiallyConnectedComponents);
		}

		// The union is a view over both sets and is used only to seed the next, more upstream
		// level.
		Set<Component> connectedComponents = Sets.union(fullyConnectedComponents, partiallyConnectedComponents);
		if (!connectedComponents.isEmpty()) {

			calculateChildrenComponentLayoutOrder(component, connectedComponents);
		}

		Set<Component> orphanComponents = new HashSet<>();
		for (Component subComponent : component.getSubComponents()) {

			// Anything not reached through channels, for example a subcomponent with no path to
			// the parent's outputs, is collected as one extra column.
			if (!isAlreadyQualified(subComponent)) {

				orphanComponents.add(subComponent);
			}
		}
		if (!orphanComponents.isEmpty()) {

			spans.add(orphanComponents);
		}

		// Example: discovery order [outFull, outPartial, upstream, orphans] becomes [orphans,
		// upstream, outPartial, outFull], so index 0 is the leftmost column.
		return Lists.reverse(spans);
	}

	/**
	 * Finds the components that feed the input ports of targetComponents and adds them as new
	 * columns, then recurses on them. Each recursion adds only components not yet in spans, and
	 * the sets are appended before recursing, so the walk ends once no new feeder is found.
	 */
	private void calculateChildrenComponentLayoutOrder(Component parentComponent, Set<Component> targetComponents) {

		Set<Component> fullyConnectedComponents = new HashSet<>();
		Set<Component> partiallyConnectedComponents = new HashSet<>();

		for (Component targetComponent : targetComponents) {

			for (IConnection connection : parentComponent.getConnections()) {

				if (connection.getTarget().getOwner() != targetComponent) {
					continue;
				}
				if (!(connection.getTarget() instanceof InputPort)) {
					continue;
				}

				Component sourceComponent = (Component) connection.getSource().getOwner();
				if (isAlreadyQualified(sourceComponent)) {
					continue;
				}

				// Requires a sibling source: a channel from the parent's own input port has the
				// parent as owner and fails the parent check, and self-loops are excluded.
				if (sourceComponent.getParentComponent() == targetComponent.getParentComponent() && sourceComponent != targetComponent) {

					if (logger.isDebugEnabled())
						logger.debug(
							"Found a connection between " + sourceComponent.getName() + " and " + targetComponent.getName()
								+ " (" + ((Port) connection.getSource()).getName() + " -> " + ((Port) connection.getTarget()).getName() + ")");

					qualifyConnectedComponent(sourceComponent, targetComponent, fullyConnectedComponents, partiallyConnectedComponents);
				}
			}
		}

		if (!fullyConnectedComponents.isEmpty()) {

			spans.add(fullyConnectedComponents);
		}

		if (!partiallyConnectedComponents.isEmpty()) {

			spans.add(partiallyConnectedComponents);
		}

		Set<Component> connectedComponents = Sets.union(fullyConnectedComponents, partiallyConnectedComponents);
		if (!connectedComponents.isEmpty()) {

			calculateChildrenComponentLayoutOrder(parentComponent, connectedComponents);
		}
	}

	/**
	 * Classifies by counting channels, not ports, from the source's output ports to the target.
	 * Example: two output ports, one channel each to the target, gives 2 == 2 and counts as fully
	 * connected; only one such channel counts as partial.
	 */
	private void qualifyConnectedComponent(Component sourceComponent, Component targetComponent, Set<Component> fullyConnectedComponents,
			Set<Component> partiallyConnectedComponents) {

		if (isAlreadyQualified(sourceComponent)) {
			return;
		}
		// A component without output ports can't feed the target and gets no column from this
		// call.
		if (sourceComponent.getOutputPorts().size() == 0) {
			return;
		}

		int numConnections = 0;
		for (OutputPort port : sourceComponent.getOutputPorts()) {

			for (Channel channel : port.getOutgoingChannels()) {

				if (channel.getTarget().getOwner() == targetComponent) {

					++numConnections;
				}
			}
		}

		if (numConnections == 0) {
			return;
		}

		if (sourceComponent.getOutputPorts().size() == numConnections) {

			if (logger.isDebugEnabled())
				logger.debug("Component " + sourceComponent.getName() + " is fully connected to " + targetComponent.getName());

			fullyConnectedComponents.add(sourceComponent);
		} else {

			if (logger.isDebugEnabled())
				logger.debug("Component " + sourceComponent.getName() + " is partially connected to " + targetComponent.getName());

			partiallyConnectedComponents.add(sourceComponent);
		}
	}

	/**
	 * Linear scan over all spans by identity; its cost grows with the number of components already
	 * placed.
	 */
	private boolean isAlreadyQualified(Component component) {

		for (Set<Component> componentSet : spans) {

			for (Component qualifiedComponent : componentSet) {

				if (qualifiedComponent == component) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Lays out one component as a single column with no parent, so only its size and port sides
	 * are set.
	 */
	public void setLayout(Component component) {

		setLayout(null, Collections.singletonList(Collections.<Component>singleton(component)));
	}

	/**
	 * Columns are placed left to right in list order starting at x 100, each stacked downward from
	 * y 20. The spans parameter shadows the field, so the side-selection helpers compare span
	 * indices in this list, and a higher index means further right.
	 */
	public void setLayout(Component parentComponent, List<Set<Component>> spans) {

		int portStep = 25;

		int componentXStep = 50;
		int componentYStep = 20;

		int x0 = 100;
		int y0 = componentYStep;

		int x = x0;
		int y = y0;

		int maxXComponent = 0;
		for (Set<Component> span : spans) {

			int maxYComponent = 0;

			// Sorting is needed because iteration order over a HashSet is not defined, and the
			// result must not depend on it.
			List<Component> sortedComponents = new ArrayList<>(span);

			if (componentLexicographicallyOrderLayout) {

				Collections.sort(sortedComponents, new Comparator<Component>() {

					@Override
					public int compare(Component o1, Component o2) {

						return o1.getName().compareTo(o2.getName());
					}
				});
			} else {

				Collections.sort(sortedComponents, new Comparator<Component>() {

					@Override
					public int compare(Component o1, Component o2) {

						return Integer.valueOf(o1.getId()).compareTo(o2.getId());
					}
				});
			}

			for (Component component : sortedComponents) {

				Collection<Port> leftSidePorts = getLeftSidePorts(component, spans);
				Collection<Port> rightSidePorts = getRightSidePorts(component, spans);

				int leftPortNameLen = 0;
				for (Port leftSidePort : leftSidePorts) {

					leftPortNameLen = Math.max(leftPortNameLen, leftSidePort.getName().length());
				}

				int rightPortNameLen = 0;
				for (Port rightSidePort : rightSidePorts) {

					rightPortNameLen = Math.max(rightPortNameLen, rightSidePort.getName().length());
				}

				// Example: three left ports, five right ports and a longest port name of 30
				// characters give width max(200, 240) = 240 and height max(100, 50 + 5 * 25) =
				// 175.
				int componentWidth = Math.max(200, Math.max(leftPortNameLen, rightPortNameLen) * 8);
				int componentHeight = Math.max(100, 50 + Math.max(leftSidePorts.size(), rightSidePorts.size()) * portStep);

				PointUtils.setPoint(component, "pos", x, y);
				DimensionUtils.setDimension(component, "dim", componentWidth, componentHeight);

				// Both sides start at offset 0, so the first port on each side sits one port step,
				// 25, down the edge.
				setPortOrientations(component, leftSidePorts, EOrientation.WEST, 0, portStep);
				setPortOrientations(component, rightSidePorts, EOrientation.EAST, 0, portStep);

				// The stored position and dimension are read back to track the column's right edge
				// and the bottom of the last placed component.
				Point point = PointUtils.getPosition(component, "pos");
				Dimension dimension = DimensionUtils.getDimension(component, "dim");

				maxXComponent = Math.max(maxXComponent, point.getX() + dimension.getWidth());
				maxYComponent = Math.max(maxYComponent, point.getY() + dimension.getHeight());

				// The next component in the column starts 20 below the lowest bottom edge so far.
				y = maxYComponent + componentYStep;
			}

			// Each new column starts at the top again, 50 right of the widest right edge over all
			// columns placed so far.
			y = y0;
			x = maxXComponent + componentXStep;
		}

		if (parentComponent != null) {

			// Must run after the loop, because connected parent ports are aligned with
			// subcomponent port positions computed from the positions and dimensions just written.
			// Outputs use x0 = rightmost edge + 100, inputs x0 = 0.
			setPortPositions(parentComponent, parentComponent.getOutputPorts(), maxXComponent + 2 * componentXStep, 0, 0, portStep);
			setPortPositions(parentComponent, parentComponent.getInputPorts(), 0, 0, 0, portStep);
		}
	}

	private void setPortOrientations(Component component, Collection<Port> ports, EOrientation orientation, int initialOffset,
			int preferredStep) {

		// Copied so sorting never reorders the caller's collection.
		List<Port> portsToSet = new ArrayList<>(ports);
		if (portLexicographicallyOrderLayout) {

			Collections.sort(portsToSet, new Comparator<Port>() {

				@Override
				public int compare(Port o1, Port o2) {

					return o1.getName().compareTo(o2.getName());
				}
			});
		}

		int currentOffset = initialOffset;
		for (Port port : portsToSet) {

			// The offset advances even for ports whose existing orientation is kept, so every port
			// keeps the slot of its place in the order.
			currentOffset += preferredStep;

			OffsetOrientation offsetOrientation = OffsetOrientationUtils.getOffsetOrientation(port, "coffsetorient");
			if (offsetOrientation == null || overwriteLayout) {

				OffsetOrientationUtils.setOffsetOrientation(port, "coffsetorient", currentOffset, orientation);
			}
		}
	}

	private void setPortPositions(Component parentComponent, EList<? extends Port> ports, int x0, int y0, int preferredXStep, int preferredYStep) {

		int currentXPosition = x0;
		int currentYPosition = y0;
		List<Port> portsToSet = new ArrayList<>(ports);
		if (portLexicographicallyOrderLayout) {

			Collections.sort(portsToSet, new Comparator<Port>() {

				@Override
				public int compare(Port o1, Port o2) {

					return o1.getName().compareTo(o2.getName());
				}
			});
		}

		for (Port port : portsToSet) {

			if (port instanceof OutputPort) {

				List<Port> incomingPorts = new ArrayList<>();
				for (IConnection incomingConnection : port.getIncoming()) {

					// Only connections whose target has this port's id count as incoming; their
					// sources are the ports to align with.
					if (((Port) incomingConnection.getTarget()).getId() == port.getId()) {
						incomingPorts.add((Port) incomingConnection.getSource());
					}
				}

				if (incomingPorts.isEmpty()) {

					// Unconnected outputs are stacked in a separate lane 200 right of x0, each one
					// step below the previous.
					PointUtils.setPoint(port, "pos", currentXPosition + 200, currentYPosition);
					currentYPosition += preferredYStep;
				} else {

					int y = 0;
					for (Port incomingPort : incomingPorts) {

						Point position = getSubComponentPortPosition(incomingPort);
						y += position.getY();
					}
					// Example: sources at y 45 and 95 give y 70; integer division drops any
					// remainder.
					y /= incomingPorts.size();

					// Connected outputs sit 40 left of x0, level with the average height of the
					// ports feeding them.
					PointUtils.setPoint(port, "pos", currentXPosition - 40, y);
				}
			} else if (port instanceof InputPort) {

				List<Port> outgoingPorts = new ArrayList<>();
				for (IConnection outgoingConnection : port.getOutgoing()) {

					if (((Port) outgoingConnection.getSource()).getId() == port.getId()) {
						outgoingPorts.add((Port) outgoingConnection.getTarget());
					}
				}

				if (outgoingPorts.isEmpty()) {

					// Unconnected inputs are stacked at x0 from y0 down; connected ones go 20
					// right of x0 at the average height of their targets.
					PointUtils.setPoint(port, "pos", currentXPosition, currentYPosition);
					currentYPosition += preferredYStep;
				} else {

					int y = 0;
					for (Port outgoingPort : outgoingPorts) {

						Point position = getSubComponentPortPosition(outgoingPort);
						y += position.getY();
					}
					y /= outgoingPorts.size();

					PointUtils.setPoint(port, "pos", currentXPosition + 20, y);
				}
			}
		}

		// Sorted by the heights just assigned, so the spacing pass below visits ports top to
		// bottom.
		List<Port> sortedPorts = new ArrayList<>(portsToSet);
		Collections.sort(sortedPorts, new Comparator<Port>() {

			@Override
			public int compare(Port o1, Port o2) {

				Point position1 = PointUtils.getPosition(o1, "pos");
				Point position2 = PointUtils.getPosition(o2, "pos");

				return position1.getY() - position2.getY();
			}
		});

		// Push ports down so that consecutive ones are at least 'padding' apart vertically
		int padding = 20;
		// Example: heights 10, 25, 70 become 20, 40, 70; since lastY starts at 0, no port stays
		// above y 20.
		int lastY = 0;
		for (Port port : sortedPorts) {

			Point position = PointUtils.getPosition(port, "pos");
			if (position.getY() - lastY < padding) {

				lastY += padding;

				PointUtils.setPoint(port, "pos", position.getX(), lastY);
			} else {

				lastY = position.getY();
			}
		}
	}


	/**
	 * Starts from all input ports, then moves a port across when its chain leads to a column on
	 * the other side. A component not found in spans keeps plain inputs left.
	 */
	private Collection<Port> getLeftSidePorts(Component component, List<Set<Component>> spans) {

		List<Port> ports = new ArrayList<>(component.getInputPorts());

		int index = getSpanIndex(component, spans);
		if (index == -1) {
			return ports;
		}

		for (InputPort inputPort : component.getInputPorts()) {

			for (Port incomingPort : ComponentUtils.getIncomingPortChain(inputPort)) {

				for (int i = index + 1; i < spans.size(); ++i) {

					// An input fed from a later, right-hand column is taken off the left side;
					// getRightSidePorts adds it to the right.
					if (spans.get(i).contains(incomingPort.getOwner())) {

						ports.remove(inputPort);
					}
				}
			}
		}

		for (OutputPort outputPort : component.getOutputPorts()) {

			for (Port outgoingPort : ComponentUtils.getOutgoingPortChain(outputPort)) {

				for (int i = index - 1; i >= 0; --i) {

					if (spans.get(i).contains(outgoingPort.getOwner())) {

						// An output feeding an earlier, left-hand column is drawn on the left
						// side.
						ports.add(outputPort);
					}
				}

				if (outgoingPort instanceof InputPort) {

					// An output whose chain reaches an input port owned by the containing
					// component is also drawn on the left, the side where the container's input
					// ports are placed.
					if (outgoingPort.getOwner() == component.eContainer()) {

						ports.add(outputPort);
					}
				}
			}
		}

		return ports;
	}

	/**
	 * Mirror of getLeftSidePorts: starts from all output ports and applies the opposite moves, so
	 * a port taken off one side is added to the other.
	 */
	private Collection<Port> getRightSidePorts(Component component, List<Set<Component>> spans) {

		List<Port> ports = new ArrayList<>(component.getOutputPorts());

		int index = getSpanIndex(component, spans);
		if (index == -1) {
			return ports;
		}

		for (InputPort inputPort : component.getInputPorts()) {

			for (Port incomingPort : ComponentUtils.getIncomingPortChain(inputPort)) {

				for (int i = index + 1; i < spans.size(); ++i) {

					if (spans.get(i).contains(incomingPort.getOwner())) {

						ports.add(inputPort);
					}
				}

				if (incomingPort instanceof OutputPort) {

					// An input whose chain starts at an output port owned by the containing
					// component is drawn on the right, the side where the container's output ports
					// are placed.
					if (incomingPort.getOwner() == component.eContainer()) {

						ports.add(inputPort);
					}
				}
			}
		}

		for (OutputPort outputPort : component.getOutputPorts()) {

			for (Port outgoingPort : ComponentUtils.getOutgoingPortChain(outputPort)) {

				for (int i = index - 1; i >= 0; --i) {

					if (spans.get(i).contains(outgoingPort.getOwner())) {

						ports.remove(outputPort);
					}
				}
			}
		}

		return ports;
	}

	/**
	 * Example: for spans [{A}, {B, C}] and component C the index is 1; a component in no span runs
	 * the index to spans.size() and yields -1.
	 */
	private int getSpanIndex(Component component, List<Set<Component>> spans) {

		int index = 0;
		for (Set<Component> componentSet : spans) {

			if (componentSet.contains(component)) {
				break;
			}

			++index;
		}

		return spans.size() == index ? -1 : index;
	}

	/**
	 * Returns the absolute point of the port on its component's edge. EAST adds the width (right
	 * edge), WEST keeps the left edge, NORTH keeps the top, and SOUTH adds the height (bottom).
	 * The offset runs along that edge. With no orientation, it returns the component origin.
	 */
	private Point getSubComponentPortPosition(Port port) {

		OffsetOrientation orientation = OffsetOrientationUtils.getOffsetOrientation(port, "coffsetorient");
		if (orientation != null) {

			Component component = port.getComponent();

			Point point = getComponentPoint(component);
			Dimension dimension = getComponentDimension(component);

			if (orientation.getOrientation() == EOrientation.EAST) {

				point.setX(point.getX() + dimension.getWidth());
				point.setY(point.getY() + orientation.getOffset());
			} else if (orientation.getOrientation() == EOrientation.WEST) {

				point.setY(point.getY() + orientation.getOffset());
			} else if (orientation.getOrientation() == EOrientation.NORTH) {

				point.setX(point.getX() + orientation.getOffset());
			} else if (orientation.getOrientation() == EOrientation.SOUTH) {

				point.setX(point.getX() + orientation.getOffset());
				point.setY(point.getY() + dimension.getHeight());
			}

			return point;
		}

		return getComponentPoint(port.getComponent());
	}

	/**
	 * Returns a copy so callers such as getSubComponentPortPosition can shift its coordinates
	 * without moving the component stored in the model.
	 */
	private Point getComponentPoint(Component component) {

		return EcoreUtil.copy(PointUtils.getPosition(component, "pos"));
	}

	private Dimension getComponentDimension(Component component) {

		return EcoreUtil.copy(DimensionUtils.getDimension(component, "dim"));
	}
}
