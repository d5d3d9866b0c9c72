package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geom.Vector3;
import geom.Vector33;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LayoutSolverTest {
	/** The pipe of the tests: radius 0.1 m, 2 m long, its axis through the origin along AXIS. */
	static final double RADIUS = 0.1;
	static final Vector3 AXIS = unit(1, 0.5, 0.3);

	private static Vector3 unit(double x, double y, double z) {
		Vector3 v = new Vector3(x, y, z);
		v.normalize();
		return v;
	}

	/** Points of the pipe's surface: a ring of 48 every centimetre from -1 to +1 m along the axis. */
	static List<SceneElement> pipe() {
		Vector3 u = new Vector3(), w = new Vector3();
		u.cross(AXIS, new Vector3(0, 0, 1));
		u.normalize();
		w.cross(AXIS, u);
		List<FileEntry2> points = new ArrayList<>();
		for (int i = -100; i <= 100; i++) {
			for (int k = 0; k < 48; k++) {
				double a = 2 * Math.PI * k / 48, s = i / 100.0, c = RADIUS * Math.cos(a), d = RADIUS * Math.sin(a);
				points.add(new FileEntry2(0, (float) (s * AXIS.x + c * u.x + d * w.x), (float) (s * AXIS.y + c * u.y + d * w.y),
						(float) (s * AXIS.z + c * u.z + d * w.z), 0, 0));
			}
		}
		return List.of(new SceneElement(points));
	}

	private static Vector33 along(double s) {
		return new Vector33(s * AXIS.x, s * AXIS.y, s * AXIS.z);
	}

	@Test
	void detectsThePipeAroundTheOriginAndRegistersIt() {
		Context context = new Context();
		context.items = pipe();
		context.origin = along(0.2);
		SolverHints hints = new SolverHints();
		hints.registerFlag = true;
		hints.returnResult = true;
		context.source = hints;
		int before = Registry2.getInstance().getEntries().size();

		// the result text is hidden: null
		assertNull(LayoutSolver.generateShape(context, 1, null));
		List<Object> entries = Registry2.getInstance().getEntries();
		assertEquals(before + 1, entries.size());
		Cylinder found = assertInstanceOf(Cylinder.class, entries.get(entries.size() - 1));
		Vector3 axis = found.getAxis(false);
		axis.normalize();
		assertEquals(1, Math.abs(axis.dot(AXIS)), 1e-4, "axis within about a degree");
		assertEquals(RADIUS, found.getWidth(false), 0.002, "radius within 2 mm");
		// the axis runs through the pipe's centre line
		Vector33 middle = found.getPosition(false);
		Vector33 onAxis = along(new Vector3(middle).dot(AXIS));
		assertEquals(0, middle.distance(onAxis), 0.002);
	}

	@Test
	void refiningAnEndPushesItToWhereThePipeStops() {
		Cylinder piece = LayoutSolver.createItem(along(-0.3), along(0.3), null, RADIUS);
		SolverState state = new SolverState(new Context(), false, 0.01, 1);
		assertTrue(LayoutSolver.refineSegments(1, piece, null, pipe(), state.view, false, 0, false, null, state, ""));
		assertEquals(1.0, new Vector3(piece.getEndpoint(1, false)).dot(AXIS), 0.03);
		assertEquals(-0.3, new Vector3(piece.getEndpoint(0, false)).dot(AXIS), 1e-6);

		Cylinder whole = LayoutSolver.createItem(along(-1), along(1), null, RADIUS);
		assertFalse(LayoutSolver.refineSegments(0, whole, null, pipe(), state.view, false, 0, false, null, state, ""));
	}

	@Test
	void groupingTracesBothEndsIntoASegmentedItem() {
		SolverState state = new SolverState(new Context(), false, 0.01, 1);
		state.configure(along(-0.4), null);
		state.setItems(pipe());
		state.traceOn = true;
		state.groupOn = true;
		LayoutSolver.Element2 item = assertInstanceOf(LayoutSolver.Element2.class,
				LayoutSolver.buildGroup(state, null, false, 0, null, null, false, false, false, false, false, ""));
		assertEquals(1, item.getSegmentCount());
		assertEquals(2.0, item.getLength(false), 0.06);
		assertEquals(2 * Math.PI * RADIUS * item.getLength(false), item.getArea(), 0.05);
	}

	@Test
	void findsNoItemWhereThereAreNoPoints() {
		Context context = new Context();
		context.items = pipe();
		context.origin = new Vector33(5, 5, 5);
		SolverHints hints = new SolverHints();
		context.source = hints;
		SolverState state = new SolverState(context, false, 0.01, 1);
		state.configure(context.origin, null);
		state.setItems(context.items);
		assertNull(LayoutSolver.buildGroup(state, null, false, 0, null, null, false, false, false, false, false, ""));
	}
}
