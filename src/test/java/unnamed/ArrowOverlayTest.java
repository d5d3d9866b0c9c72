package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Point32;
import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

import java.awt.Color;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Point3f;
import org.junit.jupiter.api.Test;

class ArrowOverlayTest {
	private static final double EPS = 1e-5;

	private static void assertAt(double x, double y, double z, Vector33 p) {
		assertEquals(x, p.x, EPS);
		assertEquals(y, p.y, EPS);
		assertEquals(z, p.z, EPS);
	}

	@Test
	void oneAxisKeepsThePointOnThatAxisThroughTheFixedEnd() {
		Point32 moving = new Point32(4, 2, 3);
		Point32 fixed = new Point32(1, 1, 1);
		assertAt(4, 1, 1, ArrowOverlay.computeClampedPoint(moving, fixed, null, true, false, false, false));
		assertSame(fixed, ArrowOverlay.pendingPoints.get(ArrowOverlay.axisLabelX));
		assertAt(1, 1, 3, ArrowOverlay.computeClampedPoint(moving, fixed, null, false, false, true, false));
	}

	@Test
	void twoAxesKeepThePointInTheirPlaneUnlessNearlyOnOne() {
		Point32 fixed = new Point32(0, 0, 0);
		assertAt(4, 2, 0, ArrowOverlay.computeClampedPoint(new Point32(4, 2, 3), fixed, null, true, true, false, false));
		Object recorded = ArrowOverlay.pendingPoints.get(ArrowOverlay.arrowLabel);
		assertArrayEquals(new Point32[] { fixed, new Point32(4, 2, 0) }, (Point32[]) recorded);
		// almost along Y: snaps to the Y axis alone
		assertAt(0, 10, 0, ArrowOverlay.computeClampedPoint(new Point32(0.01f, 10, 0.5f), fixed, null, true, true, false, false));
	}

	@Test
	void snappingOrNoAxisLeavesThePoint() {
		Point32 moving = new Point32(4, 2, 3);
		assertAt(4, 2, 3, ArrowOverlay.computeClampedPoint(moving, new Point32(), null, true, false, false, true));
		assertAt(4, 2, 3, ArrowOverlay.computeClampedPoint(moving, new Point32(), null, false, false, false, false));
		assertTrue(ArrowOverlay.pendingPoints.isEmpty());
	}

	@Test
	void handlesFollowTheRequestedPointAndTheAxisLock() {
		ArrowOverlay overlay = new ArrowOverlay();
		Point32 start = new Point32(0, 0, 0);
		Point32 end = new Point32(2, 0, 0);
		Vector33[] handles = overlay.computeHandles(start, end, new Vector33(1, 5, 0), null, null, null, false, null);
		assertAt(1, 0, 0, handles[1]);
		assertAt(3, 0, 0, handles[0]);

		overlay.setConstrainedY(true);
		handles = overlay.computeHandles(start, end, new Vector33(1, 5, 0), null, null, null, false, null);
		assertAt(0, 0, 0, handles[1]);

		handles = overlay.computeHandles(start, end, null, new Vector3(0, 1, 0), new Vector33(5, 3, 0), null, false, null);
		assertAt(5, 0, 0, handles[0]);
		assertAt(3, 0, 0, handles[1]);
	}

	@Test
	void angleMarkerDrawsGuidesAndPerpendicularFeet() {
		BranchGroup group = new BranchGroup();
		ArrowOverlay.drawAngleMarker(group, new Point32(0, 0, 0), new Point32(3, 4, 0), new Vector32(1, 0, 0),
				new Vector32(0, 1, 0), Color.RED, "n", "t", null, false, true, "");
		assertEquals(5, group.numChildren());
		LineArray toFirstFoot = (LineArray) ((Shape3D) group.getChild(2)).getGeometry();
		Point3f foot = new Point3f();
		toFirstFoot.getCoordinate(1, foot);
		assertEquals(new Point3f(3, 0, 0), foot);
	}
}
