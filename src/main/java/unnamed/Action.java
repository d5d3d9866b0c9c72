package unnamed;

import geom.Vector3;
import geom.Vector33;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JPanel;

import org.jogamp.java3d.BranchGroup;

/**
 * A view the user works in: a panel around a canvas, showing a scene of a context, with its render state,
 * history, flag and options. Views of the program are registered with the application.
 */
public class Action extends JPanel implements ComponentListener, MouseListener {
	private static final long serialVersionUID = 1L;

	private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "view");
		thread.setDaemon(true);
		return thread;
	});

	protected final Context2 context;
	protected final Scene2 scene = new Scene2();
	protected final RenderState status = new RenderState();
	protected final PickState pickState = new PickState();
	protected EntryFlag currentFlag = EntryFlag.PRIMARY;
	protected boolean cursorEnabled = true;
	protected boolean groupMode;
	protected LocalAreaDisplayMode localAreaMode = LocalAreaDisplayMode.DEFAULT;
	protected Point overviewLocation = new Point(10, 10);
	protected int windowId;
	protected Zone zone = new Zone();

	private final boolean newPanel;
	private final ViewKind viewKind;
	private final CaptureTarget canvas = new CaptureTarget();
	private final Overlay overlay = new Overlay();
	private final List<Document4> group = new ArrayList<>();
	private OverviewMap overviewMap;
	private EditorPanel editorPanel;
	private Element3 element;
	private Options options;
	private FeatureData highlightedFeature;
	private Tool tool = Tool.SELECT;
	private String caption = "";
	private String description = "";
	private String layer;
	private boolean layerVisible = true;
	private boolean open = true;
	private boolean initialized;
	private boolean linked = true;
	private boolean minimized;
	private boolean monochrome;
	private boolean imageAvailable;
	private boolean renderComplete;
	private boolean showToolbar;
	private boolean showStatus;
	private boolean showTitle;
	private boolean showBorder;
	private int zoomX = 100;
	private int zoomY = 100;
	private Color color = Color.YELLOW;
	private PanelPosition panelPosition;
	private Alignment alignment;
	private final List<CameraOption> cameraOptions = new ArrayList<>();
	private final List<ScanMode> scanModes = new ArrayList<>();
	private final List<java.util.function.Consumer<ContentEvent2>> contentListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	public Action(Context2 context, boolean newPanel, boolean linked, ViewKind viewKind) {
		this.context = context;
		this.newPanel = newPanel;
		this.linked = linked;
		this.viewKind = viewKind;
		addComponentListener(this);
		addMouseListener(this);
		App2 app = App2.getInstance();
		if (app != null) {
			app.getActions().add(this);
		}
		initialized = true;
	}

	/** Whether features still under development are switched on. */
	public static boolean featuresUnderDevelopment() {
		return FeatureFlag.POCFeatures.isEnabled();
	}

	/** Whether views can show images here (a display is present). */
	public static boolean isActive() {
		return !GraphicsEnvironment.isHeadless();
	}

	/** The display mode of the given name; DEFAULT for an unknown one. */
	public static LocalAreaDisplayMode parseDisplayMode(String name) {
		for (LocalAreaDisplayMode mode : LocalAreaDisplayMode.values()) {
			if (mode.name().equals(name)) {
				return mode;
			}
		}
		return LocalAreaDisplayMode.DEFAULT;
	}

	public LocalAreaDisplayMode parseLocalAreaMode(String name) {
		return parseDisplayMode(name);
	}

	public CaptureTarget getCanvas() {
		return canvas;
	}

	/** Where the view is placed: its canvas's transform. */
	public Placement getPlacement() {
		return new Placement(canvas.getTransform());
	}

	public Context2 getEvents() {
		return context;
	}

	public Overlay getOverlay() {
		return overlay;
	}

	public RenderState getRenderState() {
		return status;
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public ViewKind getViewKind() {
		return viewKind;
	}

	public boolean isNewPanel() {
		return newPanel;
	}

	public String getTypeName() {
		return viewKind.name();
	}

	public String getPanelName() {
		return getTypeName() + " " + windowId;
	}

	public void setWindowId(int windowId) {
		this.windowId = windowId;
	}

	public String getCaption() {
		return caption;
	}

	public String getDescription() {
		return description;
	}

	public Element3 getElement() {
		return element;
	}

	public void setElement(Element3 element) {
		this.element = element;
	}

	public EditorPanel getEditorPanel() {
		return editorPanel;
	}

	public void setEditorPanel(EditorPanel editorPanel) {
		this.editorPanel = editorPanel;
	}

	public Color getColor() {
		return color;
	}

	public EntryFlag getFlag() {
		return currentFlag;
	}

	/** The settings this view is shown with. */
	public ViewSettings getViewSettings() {
		return new ViewSettings(context, currentFlag == null ? ColorScheme.COLOR : currentFlag.getColorScheme());
	}

	/** Applies a flag to the view; the base view just takes it. */
	protected void applyFlag(EntryFlag flag, boolean changedGray, boolean fromRenderer) {
		currentFlag = flag;
	}

	public boolean isExportable() {
		return open && imageAvailable;
	}

	public boolean isLinkedTo(Action other) {
		return other != null && other != this && other.getViewKind() == viewKind;
	}

	public BranchGroup buildOverlay(Action action, BranchGroup branchGroup) {
		return null;
	}

	public boolean isLinked() {
		return linked;
	}

	public boolean isMonochrome() {
		return monochrome;
	}

	public boolean isMinimized() {
		return minimized;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isActiveView() {
		return isShowing() && open;
	}

	public boolean hasOptionsPanel() {
		return options != null;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setBusy(boolean busy) {
		status.busy = busy;
		scene.setBusy(busy);
	}

	public void setTool(Tool tool) {
		this.tool = tool;
	}

	public Tool getTool() {
		return tool;
	}

	public boolean isToolEnabled(String name) {
		return true;
	}

	public void setZoom(int x, int y) {
		zoomX = x;
		zoomY = y;
		canvas.setZoom(x / 100.0);
	}

	public void setShowToolbar(boolean show) {
		showToolbar = show;
	}

	public void setShowStatus(boolean show) {
		showStatus = show;
		overlay.status.visible = show;
	}

	public void setShowTitle(boolean show) {
		showTitle = show;
	}

	public void setShowBorder(boolean show) {
		showBorder = show;
	}

	public void setPanelPosition(PanelPosition position) {
		panelPosition = position;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public void enableCameraOption(CameraOption option) {
		cameraOptions.add(option);
	}

	public void setScanModeAvailable(ScanMode mode, boolean available, boolean notify) {
		scanModes.remove(mode);
		if (available) {
			scanModes.add(mode);
		}
		if (notify) {
			requestUpdate();
		}
	}

	public boolean isScanModeAvailable(ScanMode mode) {
		return scanModes.contains(mode);
	}

	public void setHighlightedFeature(FeatureData feature) {
		highlightedFeature = feature;
		pickState.hoveredFeature = feature;
	}

	public void setImageAvailable(boolean available) {
		imageAvailable = available;
	}

	public void setRenderComplete(boolean complete) {
		renderComplete = complete;
	}

	public boolean isRenderComplete() {
		return renderComplete;
	}

	/** Shows or hides the named layer of the view. */
	public void setLayerState(String layer, boolean visible) {
		this.layer = layer;
		this.layerVisible = visible;
		requestUpdate();
	}

	public OverviewMap getOverviewMap() {
		return overviewMap;
	}

	/** Tells the listener of every change to the view's content. */
	public void addContentListener(java.util.function.Consumer<ContentEvent2> listener) {
		contentListeners.add(listener);
	}

	public void fireContentEvent(ContentEvent2 event) {
		for (java.util.function.Consumer<ContentEvent2> listener : contentListeners) {
			listener.accept(event);
		}
		if (dock != null) {
			dock.handleEvent(new ContentEvent(event));
		}
	}

	// the docked panel the view is shown in, told of its content events; whether the view floats in a window of its own
	private ContentDockPanel dock;
	private boolean floating;

	public void attach(ContentDockPanel panel) {
		dock = panel;
	}

	public void detach(ContentDockPanel panel) {
		if (dock == panel) {
			dock = null;
		}
	}

	public boolean isFloating() {
		return floating;
	}

	public void setFloating(boolean floating) {
		this.floating = floating;
	}

	// how the view projects, whether it shows the stations (archives) and the point cloud
	private Projection projection = Projection.PERSPECTIVE;
	private boolean stationsShown = true;
	private boolean pointCloudShown = true;

	public Projection getProjection() {
		return projection;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
		requestUpdate();
	}

	public boolean isStationsShown() {
		return stationsShown;
	}

	/** Shows or hides the stations; with notify set the view is drawn again. */
	public void setStationsShown(boolean shown, boolean notify) {
		stationsShown = shown;
		if (notify) {
			requestUpdate();
		}
	}

	public boolean isPointCloudShown() {
		return pointCloudShown;
	}

	public void setPointCloudShown(boolean shown) {
		pointCloudShown = shown;
		requestUpdate();
	}

	/** The archive (station) the view shows. */
	public Archive getArchive() {
		return getDisplayedLocator();
	}

	/** Shows the station before (or after) the one shown among the program's archives (AppContext.getArchives). */
	public void selectPreviousStation() {
		selectStation(-1);
	}

	public void selectNextStation() {
		selectStation(1);
	}

	private void selectStation(int step) {
		ArchiveList stations = AppContext.getArchives();
		int index = stations.indexOf(getArchive()) + step;
		if (index >= 0 && index < stations.size()) {
			showLocator(stations.get(index), null, null);
		}
	}

	/** Back to the default orientation and field of view. */
	public void resetView() {
		resetOrientation();
		resetFieldOfView();
	}

	/** Looks at the point looked at now from the side given, at the same distance. */
	public void viewFrom(NavigationBar.Face face) {
		Vector3 look = new Vector3();
		Vector33 eye = new Vector33();
		canvas.getCamera(look, eye, null, null);
		double distance = canvas.getViewDistance();
		Vector33 target = new Vector33(eye.x + look.x * distance, eye.y + look.y * distance, eye.z + look.z * distance);
		canvas.setEye(new Vector33(target.x + face.x * distance, target.y + face.y * distance, target.z + face.z * distance));
		canvas.lookAt(target, null);
		requestUpdate();
	}

	/** Whether a feature of the view is highlighted. */
	public boolean isHighlighted() {
		return highlightedFeature != null;
	}

	/** Opens the view's context menu in its middle, with the menu entries it offers there. */
	public void openMenu() {
		PopupMenu menu = new PopupMenu(this, null, getWidth() / 2, getHeight() / 2);
		List<MenuAction> entries = new ArrayList<>();
		for (Result entry : getLocatorsAtMouse(menu)) {
			if (entry instanceof MenuAction) {
				entries.add((MenuAction) entry);
			}
		}
		MenuBuilder.build(entries).forEach(menu::add);
		menu.show();
	}

	public void requestUpdate() {
		repaint();
		canvas.refresh();
	}

	public void refresh(boolean full) {
		if (full) {
			reload(true);
		}
		requestUpdate();
	}

	public void refreshView(boolean reapplyFlag) {
		if (reapplyFlag) {
			applyFlag(currentFlag, true, false);
		}
		requestUpdate();
	}

	protected boolean reload(boolean force) {
		requestUpdate();
		return true;
	}

	protected boolean onRenderPhase(RenderPhase phase) {
		if (phase == RenderPhase.PRE_RENDER) {
			status.rendering = true;
		}
		return true;
	}

	public boolean onRenderFinished() {
		status.rendering = false;
		return true;
	}

	public void finishRender(boolean complete) {
		status.rendering = false;
		renderComplete = complete;
	}

	public void onRendererUpdated(ViewRenderer renderer) {
		requestUpdate();
	}

	public void applyHistoryEntry(HistoryEntry entry, EntryFlag flag, ViewRenderer renderer, FadeEffect fade) {
		showLocator(entry.getLocator(), entry.getPosition(), entry.getViewDistance());
		currentFlag = flag;
	}

	/** Turns the camera to the locator, from the given position (or its own) at the given distance. */
	public void showLocator(Archive locator, Vector33 position, Double distance) {
		if (locator == null) {
			return;
		}
		Vector33 target = new Vector33(locator.getLocation());
		canvas.lookAt(target, locator.getOptions());
		if (position != null) {
			canvas.setEye(position);
		}
		if (distance != null) {
			canvas.setViewDistance(distance);
		}
	}

	public void navigateHistory(int direction) {
	}

	public String[] getBackHistory() {
		return new String[0];
	}

	public String[] getForwardHistory() {
		return new String[0];
	}

	public boolean isEnableAutoRendering() {
		return false;
	}

	public void updateCompassIcon(boolean highlighted) {
	}

	public Vector3 getUpVector() {
		return new Vector3(0.0, 1.0, 0.0);
	}

	public Archive getDisplayedLocator() {
		return null;
	}

	public List<Result> getLocatorsAtMouse(PopupMenu popup) {
		return new ArrayList<>();
	}

	/** The options of the document the view shows. */
	protected Options getActiveOptions() {
		return options;
	}

	public Options getDocumentOptions() {
		return getActiveOptions();
	}

	public void applyOptions(Options options) {
		if (options != null) {
			this.options = options;
		}
		requestUpdate();
	}

	public void clearOptions(Options options) {
		if (options == null || options == this.options) {
			this.options = null;
		}
		requestUpdate();
	}

	public void updateOptions(Options options) {
		applyOptions(options != null ? options : getActiveOptions());
	}

	/** Adds the documents to the view's group, or takes them out. */
	public void applyGroup(List<Document4> ids, boolean add) {
		if (add) {
			group.addAll(ids);
		} else {
			group.removeAll(ids);
		}
	}

	public void handleFieldEvent(FieldEvent event) {
		Registry2.setPolicy(event);
	}

	public void handlePanelEvent(PanelEvent event) {
	}

	protected void moveTo(Vector33 location, FieldEvent fieldEvent, boolean forceViewUpdate) {
		canvas.lookAt(location, getActiveOptions());
		if (forceViewUpdate) {
			handleFieldEvent(fieldEvent);
		}
		requestUpdate();
	}

	public void resetOrientation() {
		canvas.resetCamera();
	}

	public void resetFieldOfView() {
		canvas.setFieldOfView(canvas.getDefaultFieldOfView());
	}

	/** What lies under the given pixel of the canvas; null where nothing does. */
	public PickHit pick(int x, int y, PickOptions settings, boolean preferClosest, boolean scanHits, int intersectTests,
			boolean debugMemory) {
		Vector33 point = canvas.unproject(x, y, getActiveOptions());
		return point == null ? null : new PickHit(new PointBounds(point));
	}

	protected boolean handleDrop(DropTargetDropEvent event) {
		return false;
	}

	protected boolean handleFileDrop(DropTargetDropEvent event, List<File> files, MessageView errorView) {
		return false;
	}

	protected List<Mode> getToolbarModes() {
		return new ArrayList<>();
	}

	public void disposeView() {
		canvas.dispose();
	}

	public void destroy() {
		disposeView();
		App2 app = App2.getInstance();
		if (app != null) {
			app.getActions().remove(this);
		}
	}

	@Override
	public void componentResized(ComponentEvent e) {
		requestUpdate();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
		requestUpdate();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		fireContentEvent(ContentEvent2.EVT_TYPE_MOUSE_PRESSED);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		fireContentEvent(ContentEvent2.EVT_TYPE_MOUSE_RELEASED);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	// the models the view shows, each placed by its transform
	private final List<Model> models = new java.util.concurrent.CopyOnWriteArrayList<>();

	/**
	 * Places the model in the view: scaled by the unit factor, with its anchor point at the view's origin. A hidden or
	 * disabled model is placed but not shown; editing a locked one stops. The model is returned.
	 */
	public Model apply(Model model, boolean hidden, double unitFactor, Vector33 anchor, boolean locked, boolean enabled) {
		geom.Matrix4 transform = new geom.Matrix4();
		transform.setIdentity();
		transform.setScale((float) unitFactor);
		transform.setTranslation(new org.jogamp.vecmath.Vector3f((float) (-anchor.x * unitFactor),
				(float) (-anchor.y * unitFactor), (float) (-anchor.z * unitFactor)));
		model.setTransform(transform);
		if (locked) {
			model.stopEditing();
		}
		models.remove(model);
		if (!hidden && enabled) {
			models.add(model);
		}
		repaint();
		return model;
	}

	/** The models the view shows. */
	public List<Model> getModels() {
		return models;
	}

	/** Turns the view to the location (in the document's coordinates; the view's own for null) at the distance (a negative one keeps it). */
	public void moveTo(Vector33 location, Document4 document, double distance) {
		canvas.lookAt(location, document instanceof Options options ? options : getActiveOptions());
		if (distance >= 0) {
			canvas.setViewDistance(distance);
		}
		requestUpdate();
	}
}
