package patch;

import benchmark.BufferHandle;
import benchmark.ClDataType;
import benchmark.DeviceManager;

import com.jogamp.opencl.CLMemory;

import java.awt.geom.Rectangle2D;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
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

	/** A progress for a job of the title, reported on the console. */
	public unnamed.ProgressListener startProgress(String title) {
		return new unnamed.ProgressReporter(true, title);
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

	// The OpenCL buffers the renderer shares between its kernels, and the scene it renders.
	private final List<unnamed.SceneEntry> entries = new ArrayList<>();
	private final List<unnamed.RenderView> views = new ArrayList<>();
	private BufferHandle<FloatBuffer> backgroundBuffer;
	private BufferHandle<FloatBuffer> viewportBuffer;
	private BufferHandle<ByteBuffer> softMaskBuffer;
	private BufferHandle<ByteBuffer> hardMaskBuffer;
	private BufferHandle<ByteBuffer> imageMaskBuffer;
	private int loopCount;

	/** Asks the running job to stop, whether it is locked or not. */
	public void abort() {
		aborting = true;
	}

	public List<unnamed.SceneEntry> getEntries() {
		return entries;
	}

	public List<unnamed.RenderView> getViews() {
		return views;
	}

	/** The settings a feature renders with: those in force when they are that feature's, else its defaults. */
	public PatchParams getProfile(DemoFeature feature) {
		return params != null && params.getFeature() == feature ? params : new PatchParams(feature);
	}

	/** Creates the shared buffers, sized by the layers and views (33 floats each); false when the device refuses. */
	public boolean createBuffers() {
		DeviceManager device = DeviceManager.getInstance();
		releaseBuffers();
		try {
			int slots = Math.max(1, unnamed.AppContext.getInstance().getLayers().size() * views.size());
			backgroundBuffer = device.allocateFloatBuffer(4, ClDataType.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
			viewportBuffer = device.allocateFloatBuffer(slots * 33, ClDataType.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
			softMaskBuffer = device.allocateByteBuffer(slots, ClDataType.CL_UCHAR, 1, CLMemory.Mem.READ_WRITE);
			hardMaskBuffer = device.allocateByteBuffer(slots, ClDataType.CL_UCHAR, 1, CLMemory.Mem.READ_WRITE);
			return true;
		} catch (RuntimeException e) {
			unnamed.Log.logger.error("render buffers not created: " + e);
			releaseBuffers();
			return false;
		}
	}

	/** Creates the image mask buffer of the feature (one byte a view); true with no feature. */
	public boolean createFeatureBuffers(DemoFeature feature) {
		if (feature == null) {
			return true;
		}
		try {
			imageMaskBuffer = DeviceManager.getInstance().allocateByteBuffer(Math.max(1, views.size()), ClDataType.CL_UCHAR, 1, CLMemory.Mem.READ_ONLY);
			return true;
		} catch (RuntimeException e) {
			unnamed.Log.logger.error("feature buffers not created: " + e);
			return false;
		}
	}

	private void releaseBuffers() {
		DeviceManager device = DeviceManager.getInstance();
		backgroundBuffer = device.release(backgroundBuffer);
		viewportBuffer = device.release(viewportBuffer);
		softMaskBuffer = device.release(softMaskBuffer);
		hardMaskBuffer = device.release(hardMaskBuffer);
		imageMaskBuffer = device.release(imageMaskBuffer);
	}

	/** Sets up the render of the model's layer: one loop per node holding entries; false when the buffers fail. */
	public boolean configure(unnamed.Model model, unnamed.RenderView view, int gpuIndex) {
		views.clear();
		if (view != null) {
			views.add(view);
		}
		loopCount = (int) model.getLeafCount();
		return createBuffers();
	}

	public int getLoopCount() {
		return loopCount;
	}

	public BufferHandle<FloatBuffer> getBackgroundBuffer() {
		return backgroundBuffer;
	}

	public BufferHandle<FloatBuffer> getViewportBuffer() {
		return viewportBuffer;
	}

	public BufferHandle<ByteBuffer> getSoftMaskBuffer() {
		return softMaskBuffer;
	}

	public BufferHandle<ByteBuffer> getHardMaskBuffer() {
		return hardMaskBuffer;
	}

	public BufferHandle<ByteBuffer> getImageMaskBuffer() {
		return imageMaskBuffer;
	}
}
