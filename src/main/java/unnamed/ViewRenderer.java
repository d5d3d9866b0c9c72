package unnamed;

import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicLong;

import org.jogamp.java3d.BranchGroup;

/** Draws a locator into a view: renders a history entry with a flag, keeps its scene group, and can be switched off. */
public class ViewRenderer {
	/** Whether views draw while no renderer is set, and whether renderers draw after the scene. */
	public static boolean defaultDisplayEnabled = true;
	public static boolean postRenderEnabled = true;

	private static final AtomicLong renderIds = new AtomicLong();

	public final BranchGroup group = new BranchGroup();
	protected final Action view;
	protected final Archive locator;
	private boolean displayEnabled = defaultDisplayEnabled;
	private boolean complete;
	private boolean autoRender;
	private EntryFlag flag;
	private HistoryEntry entry;

	public ViewRenderer(Action view, Archive locator) {
		this.view = view;
		this.locator = locator;
		group.setCapability(BranchGroup.ALLOW_DETACH);
	}

	/** Starts drawing the entry with the flag; the id of this render. */
	public long render(HistoryEntry entry, EntryFlag flag, boolean newView, FadeEffect fade) {
		this.entry = entry;
		this.flag = flag;
		complete = false;
		long id = renderIds.incrementAndGet();
		view.applyHistoryEntry(entry, flag, this, fade);
		complete = true;
		view.onRendererUpdated(this);
		return id;
	}

	public HistoryEntry getEntry() {
		return entry;
	}

	public EntryFlag getFlag() {
		return flag;
	}

	public void setFlag(EntryFlag flag) {
		this.flag = flag;
		complete = false;
	}

	public boolean isComplete() {
		return complete;
	}

	public boolean isDisplayEnabled() {
		return displayEnabled;
	}

	public void setDisplayEnabled(boolean enabled) {
		displayEnabled = enabled;
	}

	/** Makes the renderer the view's: its group goes into the view's scene. */
	public void apply() {
		view.getCanvas().getRendererHost().setRenderer(this);
	}

	public void preRender() {
	}

	/** Brings the canvas up to date; false when there was nothing to draw. */
	public boolean updateView(CaptureTarget canvas, boolean force) {
		if (!displayEnabled) {
			return false;
		}
		canvas.refresh();
		return true;
	}

	public void updateImage(ImageUpdate update, BufferedImage image, boolean scaleToGrid) {
		if (image != null && displayEnabled) {
			view.getCanvas().setOverlayImage(image);
		}
	}

	public void startAutoRender() {
		autoRender = true;
	}

	public boolean isAutoRender() {
		return autoRender;
	}

	public void reset() {
		complete = false;
		autoRender = false;
	}

	public void release() {
		group.detach();
		autoRender = false;
	}

	public void dispose() {
		release();
		group.removeAllChildren();
	}
}
