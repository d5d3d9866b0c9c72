package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Matrix;
import geom.Point32;
import geom.Vector3;
import geom.Vector33;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SurfaceShapeTest {

	/**
	 * A circle item 2 m across and 0.5 m deep, lying in the plane z = -5 round (0, 0, -5). Its form setting (under its
	 * hidden key) is not the hidden rectangle form, so it is a circle.
	 */
	private static SurfaceShape circle() {
		SurfaceShape s = new SurfaceShape(null, new Options());
		s.sceneFrame = new FrameSet();
		s.sceneFrame.setOrigin(new Point32(0, 0, -5));
		s.sizeX = 2;
		s.sizeY = 2;
		s.depth = 0.5;
		s.settings = new PropertyMap();
		s.settings.put(null, "circle");
		s.loadFromConfig((HelpInfo) null);
		return s;
	}

	private static void assertPoint(double x, double y, double z, org.jogamp.vecmath.Tuple3f p) {
		assertEquals(x, p.x, 1e-4);
		assertEquals(y, p.y, 1e-4);
		assertEquals(z, p.z, 1e-4);
	}

	@Test
	void configuringBuildsTheNominalCircleAndItsCylinder() {
		SurfaceShape s = circle();
		assertEquals(32, s.getSourceVertices().size());
		for (Point32 p : s.getSourceVertices()) {
			assertEquals(1.0, Math.hypot(p.x, p.y), 1e-5);
			assertEquals(-5, p.z, 1e-6);
		}
		assertTrue(s.getShape() instanceof Cylinder);
		assertEquals(0.5, s.distanceTo(1.5, 0, -5), 1e-9);
		HitResult hit = s.hitTest(new Vector33(5, 0, -5.25), new Vector3(-1, 0, 0));
		assertPoint(1, 0, -5.25, new Point32(hit.getPoint()));
		assertNull(s.hitTest(new Vector33(5, 0, -4), new Vector3(-1, 0, 0)));
	}

	@Test
	void generatingPutsThreeVerticesOnTheCircleAndFramesThem() {
		SurfaceShape s = circle();
		assertTrue(s.copyFromSource());
		assertEquals(3, s.getVertexCount());
		assertPoint(1, 0, -5, s.getPoints().get(0));
		assertPoint(-0.5, Math.sqrt(3) / 2, -5, s.getPoints().get(1));
		assertPoint(0, 0, -5, new Point32(s.getFrame(1).getCenter()));
		assertEquals(2.0, s.getEffectiveWidth(), 1e-5);
		assertEquals(32, s.getVertices().size());
	}

	@Test
	void draggingMovesTheNearestVertexAndTheCircleFollows() {
		SurfaceShape s = circle();
		s.copyFromSource();
		CaptureTarget view = new CaptureTarget();
		view.setSize(200, 200);
		Event event = new Event();
		event.eventX = 150;
		event.eventY = 100;
		assertTrue(s.handleClick(new ArrowOverlay(), view, event, 150, 100, null, false, null));
		double x = 5 * Math.tan(Math.toRadians(30)) * 0.5;
		assertPoint(x, 0, -5, s.getPoints().get(0));
		// the centre of the circle through the three vertices
		double c = (x * x - 1) / (2 * x + 1);
		assertPoint(c, 0, -5, new Point32(s.getFrame(1).getCenter()));
	}

	@Test
	void aVertexIsPickedWithinTheThresholdOfItsPixel() {
		SurfaceShape s = circle();
		s.copyFromSource();
		CaptureTarget view = new CaptureTarget();
		view.setSize(200, 200);
		int px = (int) Math.round((0.2 / Math.tan(Math.toRadians(30)) + 1) * 100);
		assertEquals(0, s.pickEdge(px, 100, view, null, 5));
		assertEquals(-1, s.pickEdge(100, 100, view, null, 5));
	}

	@Test
	void fittingNeedsTheOutlineInTheImage() {
		SurfaceShape s = circle();
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		s.textures.add(new ImageSource(image, 4.0));
		s.copyFromSource();
		assertFalse(s.recalculate());

		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillOval(50, 50, 100, 100);
		g.dispose();
		assertTrue(s.recalculate());
		assertPoint(1, 0, -5, s.getPoints().get(0));
	}

	@Test
	void theStateBroughtBackIsMovedByTheTransform() {
		SurfaceShape s = circle();
		s.copyFromSource();
		DataBag state = (DataBag) s.getRenderData();
		Matrix up = new Matrix();
		up.setTranslation(new org.jogamp.vecmath.Vector3d(0, 0, 1));
		s.applyTransform(state, up);
		assertPoint(1, 0, -4, s.getPoints().get(0));
		assertPoint(0, 0, -4, new Point32(s.getFrame(1).getCenter()));
	}

	@Test
	void savedVerticesLoadBack() {
		SurfaceShape s = circle();
		s.copyFromSource();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		s.saveState(new StateWriter(out));

		SurfaceShape t = circle();
		assertTrue(t.loadState(new DataInputStream(new ByteArrayInputStream(out.toByteArray())), "surface", null));
		assertEquals(3, t.getVertexCount());
		assertPoint(-0.5, -Math.sqrt(3) / 2, -5, t.getPoints().get(2));
		assertEquals(2.0, t.getEffectiveWidth(), 1e-5);
	}

	@Test
	void reportValuesAndMeshes() {
		SurfaceShape s = circle();
		s.copyFromSource();
		Map<Check, String> values = s.getTransformValues();
		assertEquals("-5,0", values.get(CenterKind.CENTER_Z));
		assertEquals("2,0", values.get(MeasureKind.LENGTH_U));
		assertEquals("1,0", values.get(MeasureKind.DIR_Z_Z));

		PrismMesh outline = s.buildBoundary(false, false, 0, 0, 0, false, false);
		assertEquals(32, outline.vertices.length);
		assertEquals(1, outline.groups.get(0).faces.size());
		PrismMesh outer = s.buildOuterBoundary();
		assertEquals(1.0, outer.vertices[0].distance(new Vector33(0, 0, -5)), 1e-5);
	}
}
