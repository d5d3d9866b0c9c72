package unnamed;

import geom.Matrix;
import geom.Vector3;
import geom.Vector33;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * The canvas of a view, that shapes are drawn for and picked in: its camera (eye, direction, up, field of view),
 * what it shows and how it may be navigated. It paints its background and an overlay image.
 */
public class CaptureTarget extends JPanel implements RenderContext {
	private static final long serialVersionUID = 1L;
	private static final double DEFAULT_FIELD_OF_VIEW = Math.toRadians(60.0);

	private final Vector33 eye = new Vector33(0.0, 0.0, 0.0);
	private final Vector3 direction = new Vector3(0.0, 0.0, -1.0);
	private final Vector3 up = new Vector3(0.0, 1.0, 0.0);
	private double fieldOfView = DEFAULT_FIELD_OF_VIEW;
	private double viewDistance = 10.0;
	private double zoom = 1.0;
	private boolean navigationEnabled = true;
	private boolean panEnabled = true;
	private boolean zoomEnabled = true;
	private boolean rotationEnabled = true;
	private boolean smoothing;
	private boolean antialiasing;
	private boolean initialized;
	private Selection2 selection;
	private Matrix transform = new Matrix();
	private ViewRenderer renderer;
	private BufferedImage overlayImage;
	private final List<NodeEventListener> nodeListeners = new CopyOnWriteArrayList<>();

	public CaptureTarget() {
		setBackground(Color.BLACK);
	}

	private final org.jogamp.java3d.View view = new org.jogamp.java3d.View();

	/** The Java 3D view settings of the canvas: clip policies and distances. */
	public org.jogamp.java3d.View getView() {
		return view;
	}

	public void setBackClipDistance(double distance) {
		view.setBackClipDistance(distance);
	}

	public void setFrontClipDistance(double distance) {
		view.setFrontClipDistance(distance);
	}

	/** The appearance the palette of the program gives a shape of the given state, name and style on the canvas. */
	public static org.jogamp.java3d.Appearance createAppearance(SelectionState state, String name, String style,
			String variant, Color color, RenderContext canvas, boolean text) {
		return Palette.INSTANCE.getAppearance(state, name, style, variant, color, canvas, text);
	}

	private static class Palette {
		static final AppearancePalette INSTANCE = new AppearancePalette();
	}

	public CaptureTarget getRendererHost() {
		return this;
	}

	public void setRenderer(ViewRenderer renderer) {
		this.renderer = renderer;
	}

	public ViewRenderer getRenderer() {
		return renderer;
	}

	/** Fills the camera's direction, eye and up vector into those given (null ones are skipped), in the document's coordinates. */
	public void getCamera(Vector3 look, Vector33 eyeOut, Vector3 upOut, Document4 document) {
		Matrix toDocument = document == null ? null : document.getTransform(true);
		if (look != null) {
			look.set(direction);
			if (toDocument != null) {
				toDocument.transform(look);
			}
		}
		if (eyeOut != null) {
			eyeOut.set(computeViewPoint(document));
		}
		if (upOut != null) {
			upOut.set(up);
			if (toDocument != null) {
				toDocument.transform(upOut);
			}
		}
	}

	/** The eye position, in the document's coordinates (world ones for none). */
	public Vector33 computeViewPoint(Document4 document) {
		Vector33 point = new Vector33(eye);
		if (document != null && document.getTransform(true) != null) {
			document.getTransform(true).transform(point);
		}
		return point;
	}

	public void setEye(Vector33 position) {
		eye.set(position);
	}

	/** Turns the camera to look at the target (given in the options' document), keeping its distance. */
	public void lookAt(Vector33 target, Options options) {
		if (target == null) {
			return;
		}
		Vector33 world = new Vector33(target);
		if (options != null && options.getTransform(false) != null) {
			options.getTransform(false).transform(world);
		}
		Vector3 d = new Vector3(world.x - eye.x, world.y - eye.y, world.z - eye.z);
		if (d.lengthSquared() == 0.0) {
			return;
		}
		viewDistance = d.length();
		d.normalize();
		direction.set(d);
	}

	public void setViewDistance(double distance) {
		this.viewDistance = distance;
	}

	public double getViewDistance() {
		return viewDistance;
	}

	public void resetCamera() {
		eye.set(0.0, 0.0, 0.0);
		direction.set(0.0, 0.0, -1.0);
		up.set(0.0, 1.0, 0.0);
		fieldOfView = DEFAULT_FIELD_OF_VIEW;
		zoom = 1.0;
	}

	/** The point at the given distance along the ray through a pixel, in the options' document; null outside the canvas. */
	public Vector33 unproject(int x, int y, Options options) {
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0 || x < 0 || y < 0 || x >= w || y >= h) {
			return null;
		}
		double half = Math.tan(fieldOfView / 2.0) / zoom;
		double sx = (2.0 * x / w - 1.0) * half;
		double sy = (1.0 - 2.0 * y / h) * half * h / w;
		Vector3 right = new Vector3();
		right.cross(direction, up);
		right.normalize();
		Vector3 ray = new Vector3(direction);
		ray.scaleAdd(sx, right, ray);
		ray.scaleAdd(sy, up, ray);
		ray.normalize();
		Vector33 point = new Vector33(eye.x + viewDistance * ray.x, eye.y + viewDistance * ray.y, eye.z + viewDistance * ray.z);
		if (options != null && options.getTransform(true) != null) {
			options.getTransform(true).transform(point);
		}
		return point;
	}

	public double getFieldOfView() {
		return fieldOfView;
	}

	public void setFieldOfView(double fieldOfView) {
		this.fieldOfView = fieldOfView;
		refresh();
	}

	public double getDefaultFieldOfView() {
		return DEFAULT_FIELD_OF_VIEW;
	}

	public void setZoom(double zoom) {
		if (zoomEnabled && zoom > 0.0) {
			this.zoom = zoom;
			refresh();
		}
	}

	public double getZoom() {
		return zoom;
	}

	/** The scale the canvas draws at: its zoom. */
	public float getScale() {
		return (float) zoom;
	}

	public void setNavigationEnabled(boolean enabled) {
		navigationEnabled = enabled;
	}

	public void setPanEnabled(boolean enabled) {
		panEnabled = enabled;
	}

	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;
	}

	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	public void setSmoothing(boolean smoothing) {
		this.smoothing = smoothing;
	}

	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	public void setBackgroundColor(Color color) {
		setBackground(color);
	}

	public void initialize() {
		initialized = true;
		refresh();
	}

	public boolean isInitialized() {
		return initialized;
	}

	public Selection2 getSelection() {
		return selection;
	}

	public void setSelection(Selection2 selection) {
		this.selection = selection;
	}

	/** The state of what the canvas shows. */
	public Selection2 getViewState() {
		return selection;
	}

	/** Places the scene by the transform (in the options' document). */
	public void setTransform(Matrix transform, Options options, boolean refresh) {
		this.transform = new Matrix(transform);
		if (options != null && options.getTransform(false) != null) {
			this.transform.mul(options.getTransform(false), this.transform);
		}
		if (refresh) {
			refresh();
		}
	}

	public Matrix getTransform() {
		return new Matrix(transform);
	}

	public void addNodeListener(NodeEventListener listener) {
		nodeListeners.add(listener);
	}

	/** Tells the listeners that a node of the scene was deleted. */
	public void fireNodeDeleted(NodeDeletedEvent event) {
		for (NodeEventListener listener : nodeListeners) {
			listener.onNodeDeleted(event);
		}
	}

	public void setOverlayImage(BufferedImage image) {
		overlayImage = image;
		repaint();
	}

	public void refresh() {
		repaint();
	}

	public void dispose() {
		renderer = null;
		overlayImage = null;
		nodeListeners.clear();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (overlayImage != null) {
			g.drawImage(overlayImage, 0, 0, getWidth(), getHeight(), null);
		}
	}

	/** The name the canvas's shapes are registered under. */
	public String getTarget() {
		return getName();
	}

	/** The pixel the point (in world coordinates) shows at; null when it lies behind the eye. */
	public java.awt.geom.Point2D project(org.jogamp.vecmath.Tuple3d point) {
		int w = getWidth();
		int h = getHeight();
		Vector3 r = new Vector3(point.x - eye.x, point.y - eye.y, point.z - eye.z);
		double d = r.dot(direction);
		if (w <= 0 || h <= 0 || d <= 0.0) {
			return null;
		}
		Vector3 right = new Vector3();
		right.cross(direction, up);
		right.normalize();
		double half = Math.tan(fieldOfView / 2.0) / zoom;
		double sx = r.dot(right) / d;
		double sy = r.dot(up) / d;
		return new java.awt.geom.Point2D.Double((sx / half + 1.0) * w / 2.0, (1.0 - sy / (half * h / w)) * h / 2.0);
	}

	/** The colour the palette gives a shape of the given state and style. */
	public static Color colorFor(SelectionState state, String name, String style, org.jogamp.java3d.Appearance appearance, CaptureTarget target) {
		Color base = state == SelectionState.SELECTED || state == SelectionState.SELECTED_VERTEX ? AppearancePalette.selectedColor : AppearancePalette.whiteColor;
		geom.ColorVector v = AppearancePalette.resolveVector(state, style, base != null ? base : Color.white, appearance);
		return new Color(Math.min(1.0f, Math.max(0.0f, v.x)), Math.min(1.0f, Math.max(0.0f, v.y)), Math.min(1.0f, Math.max(0.0f, v.z)));
	}

	/** How the view looks at the scene: 1 straight down (plan), 2 level (elevation), 0 at a slant (see CornerGrid). */
	public int getMode() {
		return new CornerGrid(this).mode;
	}

	/** The appearance the palette gives a shape of the name: hovered, selected or plain, with its opacity and colour. */
	public static org.jogamp.java3d.Appearance createAppearance(String name, boolean hovered, boolean selected, float opacity, String style,
			String variant, Color color, RenderContext canvas, boolean text) {
		SelectionState state = selected ? SelectionState.SELECTED : hovered ? SelectionState.HOVERED : SelectionState.UNSELECTED;
		org.jogamp.java3d.Appearance appearance = createAppearance(state, name, style, variant, color, canvas, text);
		if (opacity < 1.0f) {
			appearance.setTransparencyAttributes(new org.jogamp.java3d.TransparencyAttributes(org.jogamp.java3d.TransparencyAttributes.NICEST, 1.0f - opacity));
		}
		return appearance;
	}
}
