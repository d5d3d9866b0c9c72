package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Point32;
import geom.Vector32;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ExtrudedPolygonTest {

	/** The unit square in the plane y = 0, pushed up (towards the eye) by 2. */
	private static ExtrudedPolygon prism() {
		ExtrudedPolygon p = new ExtrudedPolygon();
		p.setVertices(square(), null, new Vector32(0, 1, 0), 2.0, true);
		return p;
	}

	private static List<Point32> square() {
		return new ArrayList<>(Arrays.asList(new Point32(0, 0, 0), new Point32(1, 0, 0), new Point32(1, 0, 1), new Point32(0, 0, 1)));
	}

	private static void assertPoint(double x, double y, double z, Point32 p) {
		assertEquals(x, p.x, 1e-6);
		assertEquals(y, p.y, 1e-6);
		assertEquals(z, p.z, 1e-6);
	}

	@Test
	void settingVerticesKeepsTheCoplanarOnesTurnedToTheEye() {
		List<Point32> points = square();
		points.add(new Point32(0.5f, 1, 0.5f));
		ExtrudedPolygon p = new ExtrudedPolygon();
		p.setVertices(points, null, new Vector32(0, 1, 0), 2.0, false);
		assertEquals(4, p.getVertexCount());
		// the square turns clockwise seen from above, so it is reversed to face the eye
		assertPoint(0, 0, 0, p.getPoints().get(0));
		assertPoint(0, 0, 1, p.getPoints().get(1));
		assertEquals(2.0, p.getHeight(true), 1e-6);

		// a negative handle height flips the eye: the square keeps its order
		p.setVertices(square(), null, new Vector32(0, 1, 0), -0.5, false);
		assertPoint(1, 0, 0, p.getPoints().get(1));
		assertEquals(0.5, p.getHeight(true), 1e-6);
	}

	@Test
	void quantitiesFollowTheBaseAndTheHeight() {
		ExtrudedPolygon p = prism();
		assertEquals(1.0, ((Quantity<?>) p.getProperty(ExtrudedPolygonProperty.AREAUV)).getValue(), 1e-6);
		assertEquals(2.0, ((Quantity<?>) p.getProperty(ExtrudedPolygonProperty.VOLUME)).getValue(), 1e-6);
		assertEquals(AccessState.READ_ONLY, p.getAccess(ExtrudedPolygonProperty.VOLUME, null));
		assertEquals(AccessState.ENABLED, p.getAccess(ExtrudedPolygonProperty.HEIGHT, null));

		assertTrue(p.setProperty(ExtrudedPolygonProperty.HEIGHT, new Quantity<>(LengthUnit.METRE, 7), true));
		assertEquals(2.0, p.getHeight(true), 1e-6, "validating a height keeps the old one");
		assertTrue(p.setProperty(ExtrudedPolygonProperty.HEIGHT, new Quantity<>(LengthUnit.CENTIMETER, 300), false));
		assertEquals(3.0, p.getHeight(true), 1e-6);
		assertEquals(3.0, p.getVolume(), 1e-6);
		assertFalse(p.setProperty(ExtrudedPolygonProperty.VOLUME, new Quantity<>(LengthUnit.METRE, 5), false));
		assertFalse(p.setProperty(ExtrudedPolygonProperty.HEIGHT, "3", false));
	}

	@Test
	void aPointIsInsideBetweenBaseAndTopOverThePolygon() {
		ExtrudedPolygon p = prism();
		assertTrue(p.contains(0.5, 1, 0.5));
		assertFalse(p.contains(0.5, 3, 0.5));
		assertFalse(p.contains(2, 1, 0.5));
		assertEquals(0.2, p.distanceTo(0.5, 1, 0.2), 1e-6);
	}

	@Test
	void savedHeightLoadsBack() {
		ExtrudedPolygon p = prism();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.saveState(new StateWriter(out));

		ExtrudedPolygon q = new ExtrudedPolygon();
		assertTrue(q.loadState(new DataInputStream(new ByteArrayInputStream(out.toByteArray())), null, null));
		assertEquals(4, q.getVertexCount());
		assertEquals(2.0, q.getHeight(true), 1e-6);
		assertEquals(2.0, q.getVolume(), 1e-6);
	}

	@Test
	void reportValues() {
		Map<Check, String> values = prism().getTransformValues();
		assertEquals("4", values.get(ShapeProperty.NUM_POINTS));
		assertEquals("2,0", values.get(ExtrudedPolygonProperty.HEIGHT));
		assertEquals("2,0", values.get(ExtrudedPolygonProperty.VOLUME));
	}
}
