package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Point32;
import geom.Vector3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class QuadPanelTest {

	/** A 2 x 1 panel lying in the world x-y plane, centred on (1, 0.5, 0), measured against the world frame. */
	private static QuadPanel panel() {
		QuadPanel q = new QuadPanel();
		q.sceneFrame = new FrameSet();
		q.settings = new PropertyMap();
		q.activePoints = new ArrayList<>(Arrays.asList(new Point32(0, 0, 0), new Point32(2, 0, 0), new Point32(2, 1, 0), new Point32(0, 1, 0)));
		return q;
	}

	private static void assertPoint(double x, double y, double z, Point32 p) {
		assertEquals(x, p.x, 1e-5);
		assertEquals(y, p.y, 1e-5);
		assertEquals(z, p.z, 1e-5);
	}

	@Test
	void rebuildingPutsTheFrameOnThePointsAndScalesTheSamplesToThem() {
		QuadPanel q = panel();
		q.rebuildGeometry();
		assertPoint(1, 0.5, 0, q.workFrame.getOrigin());
		assertPoint(1, 0, 0, new Point32(q.workFrame.getAxisX()));
		assertPoint(0, 0, 1, new Point32(q.workFrame.getAxisZ()));
		assertEquals(0.3, q.sampleScale, 1e-6);
	}

	@Test
	void fittingASquareTakesTheTurnOfTheFrameClosestToTheStoredCorners() {
		QuadPanel q = panel();
		q.sizeX = 1;
		q.sizeY = 1;
		q.loadFromConfig(null);
		FrameSet turned = new FrameSet();
		turned.setAxes(new Vector3(0, 1, 0), new Vector3(-1, 0, 0), false, false);
		q.fitCorners(turned, 0, 0);
		assertPoint(-0.5, -0.5, 0, q.getPoints().get(0));
		assertPoint(0.5, -0.5, 0, q.getPoints().get(1));
		assertTrue(q.useActivePoints);
	}

	@Test
	void aligningAnOblongOnlyTriesHalfTurns() {
		QuadPanel q = panel();
		q.sizeX = 2;
		q.sizeY = 1;
		q.loadFromConfig(null);
		q.altFrame = new FrameSet();
		q.altFrame.setAxes(new Vector3(-1, 0, 0), new Vector3(0, -1, 0), false, false);
		assertTrue(q.alignCorners());
		assertPoint(-1, -0.5, 0, q.getPoints().get(0));
		assertPoint(1, 0.5, 0, q.getPoints().get(2));
	}

	@Test
	void statusNeedsAFrameAndEdgesOfTheTileSize() {
		QuadPanel q = panel();
		assertEquals(1, q.checkStatus());
		q.state = 1;
		assertEquals(-1, q.checkStatus());
		q.sizeX = 2;
		q.sizeY = 1;
		q.rebuildGeometry();
		assertEquals(0, q.checkStatus());
	}

	private static String fmt(double value) {
		Map<Check, String> one = new HashMap<>();
		ReportExporter.putFormatted(MeasureKind.WIDTH, value, one);
		return one.get(MeasureKind.WIDTH);
	}

	@Test
	void transformValuesGiveTheCentreAxesAndSizeOfThePanel() {
		QuadPanel q = panel();
		q.sizeX = 2;
		q.sizeY = 1;
		q.rebuildGeometry();
		Map<Check, String> values = q.getTransformValues();
		assertEquals(fmt(1.0), values.get(CenterKind.CENTER_X));
		assertEquals(fmt(0.5), values.get(CenterKind.CENTER_Y));
		assertEquals(values.get(MeasureKind.DIR_X_X), values.get(MeasureKind.DIR_Z_Z));
		assertEquals(fmt(2.0), values.get(MeasureKind.WIDTH));
		assertEquals(15, values.size());
	}

	@Test
	void stateSavedIsReadBackAndRebuildsThePanel() throws Exception {
		QuadPanel q = panel();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		q.saveState(new StateWriter(bytes));
		QuadPanel r = new QuadPanel();
		r.sceneFrame = new FrameSet();
		assertTrue(r.loadState(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "panel", null));
		assertEquals(4, r.getPoints().size());
		assertPoint(1, 0.5, 0, r.workFrame.getOrigin());
		byte[] cut = Arrays.copyOf(bytes.toByteArray(), bytes.size() - 1);
		assertFalse(new QuadPanel().loadState(new DataInputStream(new ByteArrayInputStream(cut)), "panel", null));
	}

	@Test
	void draggingAPointMovesItWhereTheRayMeetsThePanelPlane() {
		QuadPanel q = new QuadPanel();
		q.sceneFrame = new FrameSet();
		q.sceneFrame.setOrigin(new geom.Vector33(0, 0, -10));
		q.activePoints = new ArrayList<>(Arrays.asList(new Point32(-1, -1, -10), new Point32(1, -1, -10), new Point32(1, 1, -10), new Point32(-1, 1, -10)));
		q.rebuildGeometry();
		q.highlightIndex = 2;
		CaptureTarget view = new CaptureTarget();
		view.setSize(400, 400);
		Event click = new Event();
		click.eventX = 200;
		click.eventY = 200;
		assertTrue(q.handleClick(ArrowOverlay.getInstance(), view, click, 200, 200, null, false, null));
		assertPoint(0, 0, -10, q.getPoints().get(2));
		assertPoint(-1, -1, -10, q.getPoints().get(0));
	}
}
