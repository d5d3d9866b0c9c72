package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Matrix;
import geom.Point32;
import geom.Vector3;
import geom.Vector33;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CoordinateFrameTest {

	/** A frame at (1, 2, 3) turned a quarter round z, measured against the world frame. */
	private static CoordinateFrame frame() {
		CoordinateFrame c = new CoordinateFrame();
		c.sceneFrame = new FrameSet();
		c.workFrame = new FrameSet();
		c.workFrame.setOrigin(new Point32(1, 2, 3));
		c.workFrame.setAxes(new Vector3(0, 1, 0), new Vector3(-1, 0, 0), false, false);
		c.rebuildGeometry();
		return c;
	}

	private static void assertPoint(double x, double y, double z, org.jogamp.vecmath.Tuple3f p) {
		assertEquals(x, p.x, 1e-5);
		assertEquals(y, p.y, 1e-5);
		assertEquals(z, p.z, 1e-5);
	}

	@Test
	void rebuildingSamplesBothOutlinesAndPutsTheHandleOnTheOrigin() {
		CoordinateFrame c = frame();
		assertEquals(32, c.getVertices().size());
		assertEquals(32, c.getSourceVertices().size());
		for (Point32 p : c.getVertices()) {
			assertEquals(0.05, p.distance(new Point32(1, 2, 3)), 1e-6);
			assertEquals(3, p.z, 1e-6);
		}
		assertPoint(1, 2, 3, c.getCenter());
		// the handle stands on the origin, 0.05 up
		assertEquals(0.0, c.distanceTo(1, 2.03, 3), 1e-9);
		assertEquals(0.1, c.distanceTo(1.1, 2, 3), 1e-9);
		assertPoint(1, 2.05, 3, new Point32(c.getSamplePoints(new Vector33(1, 3, 3)).get(0)));
		assertTrue(c.getBounds().getUpper().y >= 2.05 && c.getBounds().getLower().y <= 2.0);
	}

	@Test
	void aRayPassingTheHandleHitsItAndOneBesideItMisses() {
		CoordinateFrame c = frame();
		c.finishRebuild(); // ready: rebuilt and up to date
		HitResult hit = c.hitTest(new Vector33(1, 2.02, 10), new Vector3(0, 0, -1));
		assertNotNull(hit);
		assertPoint(1, 2.02, 3, new Point32(hit.getPoint()));
		assertNull(c.hitTest(new Vector33(1.5, 2.02, 10), new Vector3(0, 0, -1)));
	}

	@Test
	void draggingMovesTheOriginToWhereThePickRayMeetsTheFramesPlane() {
		CoordinateFrame c = new CoordinateFrame();
		c.sceneFrame = new FrameSet();
		c.sceneFrame.setOrigin(new Point32(0, 0, -5));
		c.workFrame = new FrameSet(c.sceneFrame);
		CaptureTarget view = new CaptureTarget();
		view.setSize(200, 200);
		Event event = new Event();
		event.eventX = 150;
		event.eventY = 100;

		assertTrue(c.handleClick(new ArrowOverlay(), view, event, 150, 100, null, false, null));
		double x = 5 * Math.tan(Math.toRadians(30)) * 0.5;
		assertPoint(x, 0, -5, c.getCenter());
		assertFalse(c.handleClick(null, view, event, 150, 100, null, false, null));
	}

	@Test
	void theOriginIsHitWithinTheThresholdOfItsPixel() {
		CoordinateFrame c = new CoordinateFrame();
		c.workFrame = new FrameSet();
		c.workFrame.setOrigin(new Point32(0, 0, -5));
		CaptureTarget view = new CaptureTarget();
		view.setSize(200, 200);
		assertEquals(0, c.pickEdge(103, 100, view, null, 5));
		assertEquals(-1, c.pickEdge(110, 100, view, null, 5));
	}

	@Test
	void aligningRebasesTheFrameOnTheNearestItemPlane() {
		FailedSource floor = new FailedSource();
		floor.workFrame = new FrameSet();
		floor.workFrame.setOrigin(new Point32(0, 0, 0.005));
		floor.sizeX = 2;
		floor.sizeY = 2;
		floor.activePoints = new ArrayList<>(Arrays.asList(new Point32(-1, -1, 0.005), new Point32(1, 1, 0.005)));
		ItemGroup2 group = new ItemGroup2(null, null, f -> true);
		group.getItems().add(floor);
		AngleUtils.itemGroups.add(group);
		try {
			CoordinateFrame c = new CoordinateFrame();
			c.workFrame = new FrameSet();
			c.workFrame.setAxes(new Vector3(1, 0, 1), new Vector3(0, 1, 0), false, false);
			assertTrue(c.alignCorners());
			assertPoint(0, 0, 0.005, c.getCenter());
			assertPoint(0, 0, 1, new Point32(c.workFrame.getNormal()));

			c.workFrame.setOrigin(new Point32(5, 5, 5));
			assertFalse(c.alignCorners());
		} finally {
			AngleUtils.itemGroups.remove(group);
		}
	}

	@Test
	void copyingTakesTheSourceFrame() {
		CoordinateFrame c = new CoordinateFrame();
		assertFalse(c.copyFromSource());
		c.sceneFrame = new FrameSet();
		c.sceneFrame.setOrigin(new Point32(4, 5, 6));
		assertTrue(c.copyFromSource());
		assertPoint(4, 5, 6, c.getCenter());
		assertNotSame(c.sceneFrame, c.workFrame);
	}

	@Test
	void savedFrameLoadsBack() throws Exception {
		CoordinateFrame c = frame();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		c.saveState(new StateWriter(out));

		CoordinateFrame d = new CoordinateFrame();
		d.sceneFrame = new FrameSet();
		assertTrue(d.loadState(new DataInputStream(new ByteArrayInputStream(out.toByteArray())), "frame", null));
		assertPoint(1, 2, 3, d.getCenter());
		assertPoint(-1, 0, 0, new Point32(d.workFrame.getAxisY()));
		assertEquals(32, d.getVertices().size());
	}

	@Test
	void theStateBroughtBackIsMovedByTheTransform() {
		CoordinateFrame c = frame();
		DataBag state = (DataBag) c.getRenderData();
		c.workFrame.setOrigin(new Point32(9, 9, 9));
		Matrix shift = new Matrix();
		shift.setTranslation(new org.jogamp.vecmath.Vector3d(0, 0, 1));
		c.applyTransform(state, shift);
		assertPoint(1, 2, 4, c.getCenter());
		c.applyTransform(new DataBag(), shift);
		assertPoint(1, 2, 4, c.getCenter());
	}

	@Test
	void reportValuesGiveCentreAndAxes() {
		Map<Check, String> values = frame().getTransformValues();
		assertEquals("1,0", values.get(CenterKind.CENTER_X));
		assertEquals("3,0", values.get(CenterKind.CENTER_Z));
		assertEquals("1,0", values.get(MeasureKind.DIR_X_Y));
		assertEquals("-1,0", values.get(MeasureKind.DIR_Y_X));
		assertEquals("1,0", values.get(MeasureKind.DIR_Z_Z));
	}
}
