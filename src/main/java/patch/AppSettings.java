package patch;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ScaleClass;

/** The state of the patch work: the settings in force, the image size class, the patches found, and a running job. */
public class AppSettings {
	private static final AppSettings instance = new AppSettings();

	/** While set, the offset of a patch cannot be changed. */
	public static boolean offsetLocked;

	private PatchParams params;
	private ScaleClass scale;
	private boolean autoApply;
	private volatile boolean locked;
	private volatile boolean aborting;
	private final List<Rectangle2D> patches = new ArrayList<>();
	private final List<Float> coverages = new ArrayList<>();

	public static AppSettings getInstance() {
		return instance;
	}

	/** A line telling the image size class; null for none. */
	public static String describe(ScaleClass scale) {
		return scale == null ? null : scale.name();
	}

	/** Takes the settings for their kind of work and keeps them as that kind's settings; with autoApply they stay applied. */
	public void apply(PatchParams params, boolean autoApply) {
		this.params = new PatchParams(params);
		this.autoApply = autoApply;
		AppConfig.getInstance().setParams(params);
	}

	/** Drops the settings in force and the patches found. */
	public void reset() {
		params = null;
		autoApply = false;
		patches.clear();
		coverages.clear();
	}

	/** Asks the running job to stop. */
	public void stop() {
		aborting = locked;
	}

	public boolean isAborting() {
		return aborting;
	}

	/** Whether a job runs that cannot be stopped now. */
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
		if (!locked) {
			aborting = false;
		}
	}

	public boolean isAutoApply() {
		return autoApply;
	}

	public PatchParams getParams() {
		return params;
	}

	public DemoFeature getFeature() {
		return params == null ? null : params.getFeature();
	}

	/** The size class of the image worked on; null while there is none. */
	public ScaleClass getScale() {
		return scale;
	}

	public void setScale(ScaleClass scale) {
		this.scale = scale;
	}

	/** Records a patch found in the image, with the share (percent) of it that needs work. */
	public void addPatch(Rectangle2D area, float coverage) {
		patches.add(area);
		coverages.add(coverage);
	}

	/** The patches inside the area (all for none) of which at least the given percentage needs work. */
	public List<Rectangle2D> collectPatches(Rectangle2D area, float minPercent) {
		List<Rectangle2D> found = new ArrayList<>();
		for (int i = 0; i < patches.size(); i++) {
			if (coverages.get(i) >= minPercent && (area == null || area.contains(patches.get(i)))) {
				found.add(patches.get(i));
			}
		}
		return found;
	}

	private boolean thumbnailsEnabled = true;

	/** Whether thumbnails can be taken here (a display is present). */
	public static boolean isThumbnailSupported() {
		return !java.awt.GraphicsEnvironment.isHeadless();
	}

	/** Whether thumbnails of the views are taken. */
	public boolean isEnabled() {
		return thumbnailsEnabled;
	}

	public void setEnabled(boolean enabled) {
		thumbnailsEnabled = enabled;
	}

	/** Takes the view's picture as the thumbnail of the locator it shows, saved with it if asked. */
	public void capture(unnamed.Action view, boolean save) {
		unnamed.Archive locator = view.getDisplayedLocator();
		if (locator == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(view.getWidth(), view.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		view.paint(g);
		g.dispose();
		locator.setThumbnail(image, save);
	}
}
