package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geom.Matrix;
import geom.Vector33;

import java.util.List;

import org.junit.jupiter.api.Test;

class ArcBuilderTest {

	private static Cylinder cylinder(String name, Vector33 start, Vector33 end) {
		Cylinder c = new Cylinder(null, null);
		c.setName(name, false);
		c.setGeometry(start, end, 1);
		return c;
	}

	private final Cylinder alongX = cylinder("x", new Vector33(-10, 0, 0), new Vector33(-3, 0, 0));
	private final Cylinder alongY = cylinder("y", new Vector33(0, 3, 0), new Vector33(0, 10, 0));

	@Test
	void arcJoinsTheNearEndsOfTwoCylindersAroundWhereTheirAxesMeet() {
		Arc arc = ArcBuilder.createArcBetween(alongX, alongY, 5, 0.5, 0.5, 0.1);
		assertEquals(0, arc.center.distance(new Vector33(0, 0, 0)), 1e-9);
		assertEquals(0, arc.start.distance(new Vector33(-3, 0, 0)), 1e-9);
		assertEquals(0, arc.tangentA.distance(new Vector33(-2.6, 0, 0)), 1e-9);
		assertEquals(0, arc.tangentB.distance(new Vector33(0, 2.6, 0)), 1e-9);
		assertEquals(Math.sqrt(18), arc.gap, 1e-9);
		assertEquals(3, arc.lengthA, 1e-9);
		assertEquals(1.6, arc.shape.innerRadius, 1e-9);
		assertEquals(3.6, arc.shape.outerRadius, 1e-9);
		assertEquals(Math.PI / 2, arc.shape.angle, 1e-9);
		// the arc's centre of bending is its transform's origin
		Matrix m = arc.shape.getTransform();
		assertEquals(-2.6, m.m03, 1e-9);
		assertEquals(2.6, m.m13, 1e-9);
		// the arc's name prefix is hidden: null before the two names
		assertEquals("nullxy", arc.shape.title);

		assertNull(ArcBuilder.createArcBetween(alongX, alongY, 2, 0.5, 0.5, 0.1), "ends too far from the meeting point");
		assertNull(ArcBuilder.createArcBetween(alongX, cylinder("p", new Vector33(0, 2, 0), new Vector33(5, 2, 0)), 5, 0.5, 0.5, 0.1),
				"parallel axes");
		assertNull(ArcBuilder.createArcBetween(alongX, alongY, 5, 0.5, 0.5, 1), "too wide for its radius");
	}

	@Test
	void buildingArcsStopsAtTheHiddenSideNames() {
		assertTrue(ArcBuilder.buildArcs(List.of(), 5, 0.5, 0.5, 0.1, true, 5).isEmpty());
		Cylinder far = cylinder("far", new Vector33(50, 3, 0), new Vector33(50, 10, 0));
		assertTrue(ArcBuilder.buildArcs(List.of(alongX, far), 5, 0.5, 0.5, 0.1, true, 5).isEmpty());
		// an arc is found, but which end it joins is told by hidden names (null)
		assertThrows(NullPointerException.class, () -> ArcBuilder.buildArcs(List.of(alongX, alongY), 5, 0.5, 0.5, 0.1, true, 5));
	}

	@Test
	void builderMakesTheArcShapeWithItsTransform() {
		ArcBuilder builder = new ArcBuilder(null);
		builder.innerRadius = 1;
		builder.outerRadius = 2;
		builder.angle = 1;
		Matrix m = new Matrix();
		m.setTranslation(new org.jogamp.vecmath.Vector3d(1, 2, 3));
		builder.setTransform(m);
		ChangeEvent2 shape = builder.createObject(false, null, null, true, false);
		assertInstanceOf(ArcShape.class, shape);
		assertEquals(3, shape.getDefaultTransform().m23, 1e-6);
	}
}
