/*
 * Checks LayoutGenerator against hand-worked expectations: the column order of a parent's
 * subcomponents, the debug messages logged while finding it, component sizes and positions, port
 * edges and offsets, and where the parent's own ports land. Most tests build a small model, pass
 * the result of calculateComponentLayoutOrder to setLayout, and read the stored layout back
 * through the three string helpers at the end. The others call setLayout on a lone component. The
 * last test also covers the overwrite option.
 */
package eu.lanvolia.af3.tools.autolayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableSet;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.fortiss.af3.component.model.Channel;
import org.fortiss.af3.component.model.Component;
import org.fortiss.af3.component.model.InputPort;
import org.fortiss.af3.component.model.OutputPort;
import org.fortiss.af3.component.model.Port;
import org.fortiss.tooling.base.model.element.ModelElement;
import org.fortiss.tooling.base.model.layout.Dimension;
import org.fortiss.tooling.base.model.layout.EOrientation;
import org.fortiss.tooling.base.model.layout.OffsetOrientation;
import org.fortiss.tooling.base.model.layout.Point;
import org.fortiss.tooling.base.utils.DimensionUtils;
import org.fortiss.tooling.base.utils.OffsetOrientationUtils;
import org.fortiss.tooling.base.utils.PointUtils;
import org.junit.Test;

public class LayoutGeneratorTest {

	/**
	 * JUnit makes a new instance for each test method, so every test starts with its own generator
	 * on default options and its own empty parent P.
	 */
	private final LayoutGenerator generator = new LayoutGenerator();

	private final Component parent = new Component(null, "P");

	@Test
	public void columnOrderRunsFromOrphansToTheComponentsDrivingTheOutputs() {

		Component a = new Component(parent, "A");
		Component b = new Component(parent, "B");
		Component c = new Component(parent, "C");
		Component d = new Component(parent, "D");
		Component e = new Component(parent, "E");
		OutputPort e1 = new OutputPort(e, "e1");
		new OutputPort(e, "e2");
		OutputPort b1 = new OutputPort(b, "b1");
		new OutputPort(b, "b2");
		OutputPort cOut = new OutputPort(c, "cOut");
		new Channel(parent, new OutputPort(a, "a"), new InputPort(c, "cIn"));
		new Channel(parent, e1, new InputPort(b, "bIn"));
		new Channel(parent, cOut, new OutputPort(parent, "o1"));
		new Channel(parent, b1, new OutputPort(parent, "o2"));
		StringWriter log = new StringWriter();
		Appender appender = new WriterAppender(new SimpleLayout(), log);
		// The appender captures everything logged to the root logger during the call. It is
		// removed in the finally block so it does not stay attached for later tests, and the
		// StringWriter keeps the captured text for the asserts that follow.
		Logger.getRootLogger().addAppender(appender);
		try {

			List<Set<Component>> columns = generator.calculateComponentLayoutOrder(parent);

			// Expected: D, which has no ports, first; then E, which only feeds B; then A, which
			// feeds C; then B and C, which feed the parent outputs o2 and o1.
			assertEquals(Arrays.asList(ImmutableSet.of(d), ImmutableSet.of(e), ImmutableSet.of(a), ImmutableSet.of(b), ImmutableSet.of(c)), columns);
		} finally {

			Logger.getRootLogger().removeAppender(appender);
		}
		assertTrue(log.toString(), log.toString().contains("DEBUG - Component C is fully connected to P"));
		assertTrue(log.toString(), log.toString().contains("DEBUG - Component E is partially connected to B"));
	}

	@Test
	public void oneComponentIsSizedByItsPortsWithInputsWestAndOutputsEast() {

		Component k = new Component(null, "K");
		InputPort x = new InputPort(k, "x");
		InputPort y = new InputPort(k, "y");
		InputPort z = new InputPort(k, "z");
		OutputPort out = new OutputPort(k, "a_port_name_of_thirty_letters_");

		generator.setLayout(k);

		// The expected 240 x 125 is wider and taller than the 200 x 100 that components with fewer
		// ports and short names get in the other tests. Inputs step down the west edge 25 apart,
		// starting at 25.
		assertEquals("(100, 20) 240 x 125", position(k) + " " + size(k));
		assertEquals("WEST 25, WEST 50, WEST 75, EAST 25", place(x) + ", " + place(y) + ", " + place(z) + ", " + place(out));
	}

	@Test
	public void parentLayoutPlacesColumnsAndTheParentPortsAtTheMeanOfTheirPorts() {

		Component a = new Component(parent, "A");
		Component b = new Component(parent, "B");
		Component c = new Component(parent, "C");
		InputPort pi = new InputPort(parent, "pi");
		OutputPort po = new OutputPort(parent, "po");
		new Channel(parent, pi, new InputPort(a, "aIn"));
		new Channel(parent, pi, new InputPort(b, "bIn"));
		new Channel(parent, new OutputPort(a, "aOut"), new InputPort(c, "c1"));
		new Channel(parent, new OutputPort(b, "bOut"), new InputPort(c, "c2"));
		new Channel(parent, new OutputPort(c, "cOut"), po);

		generator.setLayout(parent, generator.calculateComponentLayoutOrder(parent));

		// Columns are expected at x 100 and 350, and a column's rows at y 20 and 140, which is one
		// 100-high box plus a 20 gap.
		assertEquals("(100, 20) 200 x 100", position(a) + " " + size(a));
		assertEquals("(100, 140) 200 x 100", position(b) + " " + size(b));
		assertEquals("(350, 20) 200 x 100", position(c) + " " + size(c));
		// Worked: aIn is A's only input, at offset 25, so it sits at y 20 + 25 = 45; bIn likewise
		// sits at 140 + 25 = 165; the mean of the two is 105.
		assertEquals("(20, 105)", position(pi));
		// cOut is at offset 25 on C's east edge, giving y 45. C's right edge is at 350 + 200 =
		// 550, and po is expected 60 beyond it, at x 610.
		assertEquals("(610, 45)", position(po));
	}

	@Test
	public void aChannelBackToALeftColumnPutsBothEndsOnTheFacingEdges() {

		Component a = new Component(parent, "A");
		Component c = new Component(parent, "C");
		InputPort aIn = new InputPort(a, "aIn");
		InputPort aBack = new InputPort(a, "aBack");
		OutputPort cOut = new OutputPort(c, "cOut");
		OutputPort cBack = new OutputPort(c, "cBack");
		new Channel(parent, new OutputPort(a, "aOut"), new InputPort(c, "cIn"));
		new Channel(parent, cOut, new OutputPort(parent, "po"));
		new Channel(parent, cBack, aBack);

		List<Set<Component>> columns = generator.calculateComponentLayoutOrder(parent);
		generator.setLayout(parent, columns);

		assertEquals(Arrays.asList(ImmutableSet.of(a), ImmutableSet.of(c)), columns);
		// aBack is fed from C, which is in the column to the right, so it is expected on A's east
		// edge. Its offset is 50 because aOut already takes 25 on that edge; cBack mirrors this on
		// C's west edge, after cIn.
		assertEquals("WEST 25, EAST 50", place(aIn) + ", " + place(aBack));
		assertEquals("EAST 25, WEST 50", place(cOut) + ", " + place(cBack));
	}

	@Test
	public void parentPortsWithNoChannelAreStackedAtTheEdges() {

		InputPort i1 = new InputPort(parent, "i1");
		InputPort i2 = new InputPort(parent, "i2");
		OutputPort o1 = new OutputPort(parent, "o1");
		OutputPort o2 = new OutputPort(parent, "o2");

		generator.setLayout(parent, generator.calculateComponentLayoutOrder(parent));

		// With no subcomponents and no channels, inputs are expected to stack at x 0 and outputs
		// at x 300, 20 apart from y 20.
		assertEquals("(0, 20) (0, 40) (300, 20) (300, 40)", position(i1) + " " + position(i2) + " " + position(o1) + " " + position(o2));
	}

	@Test
	public void parentPortsFedByOnePortEndTwentyApart() {

		Component s = new Component(parent, "S");
		OutputPort sOut = new OutputPort(s, "sOut");
		OutputPort p1 = new OutputPort(parent, "p1");
		OutputPort p2 = new OutputPort(parent, "p2");
		OutputPort p3 = new OutputPort(parent, "p3");
		new Channel(parent, sOut, p1);
		new Channel(parent, sOut, p2);
		new Channel(parent, sOut, p3);

		generator.setLayout(parent, generator.calculateComponentLayoutOrder(parent));

		// All three channels start at sOut, which is at y 20 + 25 = 45 on S's east edge. The
		// targets are expected at that y and then 20 lower each, and at x 300 + 60 = 360, the same
		// 60 past the edge as po above.
		assertEquals("(360, 45) (360, 65) (360, 85)", position(p1) + " " + position(p2) + " " + position(p3));
	}

	@Test
	public void orderingOptionsSortComponentsAndPortsByName() {

		Component zeta = new Component(parent, "Zeta");
		Component alpha = new Component(parent, "Alpha");
		InputPort b = new InputPort(zeta, "b");
		InputPort a = new InputPort(zeta, "a");
		InputPort y = new InputPort(parent, "y");
		InputPort x = new InputPort(parent, "x");
		// Alpha and port a are created after Zeta and b, so the expected order below can come only
		// from sorting by name.
		generator.setComponentLexicographicallyOrderLayout(true);
		generator.setPortLexicographicallyOrderLayout(true);

		generator.setLayout(parent, generator.calculateComponentLayoutOrder(parent));

		assertEquals("(100, 20) (100, 140)", position(alpha) + " " + position(zeta));
		assertEquals("WEST 25, WEST 50", place(a) + ", " + place(b));
		assertEquals("(0, 20) (0, 40)", position(x) + " " + position(y));
	}

	@Test
	public void anExistingPortPlacementIsKeptUnlessOverwriteIsSet() {

		Component k = new Component(null, "K");
		InputPort in = new InputPort(k, "in");
		// Stores a placement under the same key setLayout writes, before any layout is run.
		OffsetOrientationUtils.setOffsetOrientation(in, "coffsetorient", 99, EOrientation.NORTH);

		// Without the overwrite option, the stored NORTH 99 is expected to survive the layout.
		generator.setLayout(k);
		assertEquals("NORTH 99", place(in));

		generator.setOverwriteLayout(true);
		generator.setLayout(k);
		assertEquals("WEST 25", place(in));
	}

	/**
	 * The three helpers read what setLayout stored. They throw NullPointerException when nothing
	 * was stored under the key, because the getters return null in that case.
	 */
	private static String position(ModelElement element) {

		Point point = PointUtils.getPosition(element, "pos");
		return "(" + point.getX() + ", " + point.getY() + ")";
	}

	private static String size(Component component) {

		Dimension dimension = DimensionUtils.getDimension(component, "dim");
		return dimension.getWidth() + " x " + dimension.getHeight();
	}

	private static String place(Port port) {

		OffsetOrientation place = OffsetOrientationUtils.getOffsetOrientation(port, "coffsetorient");
		return place.getOrientation() + " " + place.getOffset();
	}
}
