package unnamed;

import geom.Camera;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * The 3-D perspective view of a docked panel. A plain view, not a renderer: it keeps its camera, titles and drawing
 * settings (paused, rendering on, backgrounds, axes) and redraws its panel when they change.
 */
public class PerspectiveView extends Action implements ModelObserver, NavigationBar.Preferences {

	private static final long serialVersionUID = 1L;

	private final UpdateMode updateMode;
	private final Camera camera = new Camera();
	private final Map<ModelType, boolean[]> gradients = new EnumMap<>(ModelType.class);
	private String viewTitle;
	private String subtitle;
	private int bitDepth = -1;
	private boolean paused;
	private boolean active;
	private boolean renderingEnabled = true;
	private boolean interactive;
	private boolean antialiasing;
	private boolean axesVisible = true;
	private boolean radiusMeshVisible = true;

	public PerspectiveView(Workspace workspace, UpdateMode updateMode, boolean linked, Context2 context) {
		super(context, false, linked, ViewKind.VIEW3D);
		this.updateMode = updateMode;
	}

	// walking (on a person's height) or flying through the scene
	private boolean flying;

	public boolean isFlying() {
		return flying;
	}

	public void toggleFlyWalk() {
		flying = !flying;
	}

	/** Puts the eye at a person's height (1.7 m) above the ground plane. */
	public void applyHumanHeight() {
		geom.Vector33 eye = new geom.Vector33();
		getCanvas().getCamera(null, eye, null, null);
		eye.y = 1.7;
		getCanvas().setEye(eye);
		requestUpdate();
	}

	public Camera getCamera() {
		return camera;
	}

	/** Back to the default camera, redrawn. */
	public void resetView() {
		camera.loadDefaults();
		requestUpdate();
	}

	public boolean isPaused() {
		return paused;
	}

	/** Pauses the view (it is not redrawn) or lets it go on. */
	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused) {
			requestUpdate();
		}
	}

	/** Switches the view on (redrawn) or off. */
	public void setActive(boolean active) {
		this.active = active;
		if (active) {
			requestUpdate();
		}
	}

	@Override
	public boolean isActiveView() {
		return active;
	}

	/** Waits until the work queued for the view is done. */
	public void waitUntilLoaded() {
		try {
			getExecutor().submit(() -> { }).get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	public boolean isRenderingEnabled() {
		return renderingEnabled;
	}

	public void setRenderingEnabled(boolean enabled) {
		renderingEnabled = enabled;
		if (enabled) {
			requestUpdate();
		}
	}

	@Override
	public void requestUpdate() {
		if (!paused && renderingEnabled && updateMode == UpdateMode.AUTOMATIC) {
			super.requestUpdate();
		}
	}

	/** The view's status texts, to which the caller adds a loading model's progress: none of its own, as it draws nothing. */
	public List<String> getStatusTexts(boolean modelLoading) {
		return new ArrayList<>();
	}

	public String getViewTitle() {
		return viewTitle;
	}

	public void setViewTitle(String title) {
		viewTitle = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getBitDepth() {
		return bitDepth;
	}

	public void setBitDepth(int bitDepth) {
		this.bitDepth = bitDepth;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	/** Whether models of the type get a gradient background, and whether it runs top to bottom. */
	public void setGradientBackground(ModelType type, boolean gradient, boolean vertical) {
		gradients.put(type, new boolean[] { gradient, vertical });
	}

	public void setAxesVisible(boolean visible) {
		axesVisible = visible;
	}

	public void setRadiusMeshVisible(boolean visible) {
		radiusMeshVisible = visible;
	}
}
