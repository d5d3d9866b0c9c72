package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A view of a project's items: it shows the item chosen for it and a selection of items, keeps its camera settings,
 * and tells its observers when what it shows changes. The 3-D drawing itself is not part of this build: the view
 * shows the item's name.
 */
public class ViewContext extends JPanel implements ModelObserver {
	private static final long serialVersionUID = 1L;

	private final JFrame owner;
	private final Context2 context;
	private final boolean detail;
	private final Renderer renderer = new Renderer();
	private final List<ModelObserver> observers = new ArrayList<>();
	private final Set<Object> selection = new HashSet<>();
	private final JLabel caption = new JLabel();
	private Options options;
	private FailedSource item;
	private boolean active;
	private int viewMode;

	public ViewContext() {
		this(null, null, false);
	}

	/**
	 * @param detail
	 *        whether the view shows one item in detail
	 */
	public ViewContext(JFrame owner, Context2 context, boolean detail) {
		super(new BorderLayout());
		this.owner = owner;
		this.context = context;
		this.detail = detail;
		add(caption, BorderLayout.NORTH);
	}

	public JFrame getOwner() {
		return owner;
	}

	public Context2 getContext() {
		return context;
	}

	public boolean isDetail() {
		return detail;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	public FailedSource getItem() {
		return item;
	}

	public void setItem(FailedSource item) {
		this.item = item;
		refresh();
	}

	/** Shows the item anew and tells the observers. */
	public void refresh() {
		caption.setText(item == null ? "" : item.getName());
		ModelEvent event = new ModelEvent(ChangeType.RECALCULATE_SHAPE, null);
		for (ModelObserver observer : observers) {
			observer.onModelEvent(event);
		}
		repaint();
	}

	public void addObserver(ModelObserver observer) {
		observers.add(observer);
	}

	public void removeObserver(ModelObserver observer) {
		observers.remove(observer);
	}

	@Override
	public void handleModelEvent(ModelEvent event) {
		if (active) {
			refresh();
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Options getOptions() {
		return options;
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	/** Selects the items (adds them to the selection when add is set) of the options' document. */
	public void setSelection(Set<?> items, Options options, boolean add) {
		if (!add) {
			selection.clear();
		}
		selection.addAll(items);
		this.options = options;
		if (renderer.isZoomToSelection() && !items.isEmpty() && items.iterator().next() instanceof FailedSource) {
			renderer.moveCamera((FailedSource) items.iterator().next(), null, false, CameraAction.ZOOM);
		}
		repaint();
	}

	public Set<Object> getSelection() {
		return selection;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	// ---- the view's input settings and its six display options, which the item window's toolbar (ToolbarPanel2) sets ----

	private static final boolean[] DEFAULT_OPTIONS = { true, true, true, false, false, false };
	private static final int[] DEFAULT_INPUTS = { 0, 1, 1 };
	private boolean[] options6 = DEFAULT_OPTIONS.clone();
	private int[] inputs = DEFAULT_INPUTS.clone();
	/** The options and inputs as last applied (applyChanges), which clearChanges goes back to. */
	private boolean[] appliedOptions = DEFAULT_OPTIONS.clone();
	private int[] appliedInputs = DEFAULT_INPUTS.clone();

	/** The item the view shows. */
	public FailedSource getCurrentSource() {
		return item;
	}

	public int getSwitcherId() {
		return inputs[0];
	}

	public void setSwitcherId(int id) {
		inputs[0] = id;
	}

	/** 1 when the input is chosen automatically, else manually. */
	public int getAutoInput() {
		return inputs[1];
	}

	public void setAutoInput(int autoInput) {
		inputs[1] = autoInput;
	}

	/** The chosen input: 1 or 2. */
	public int getSwitcherInput() {
		return inputs[2];
	}

	public void setSwitcherInput(int input) {
		inputs[2] = input;
	}

	/** Shows the item with the view's input settings anew. */
	public void applySettings() {
		refresh();
	}

	public boolean isOptionOne() {
		return options6[0];
	}

	public void setOptionOne(boolean on) {
		options6[0] = on;
	}

	public boolean isOptionTwo() {
		return options6[1];
	}

	public void setOptionTwo(boolean on) {
		options6[1] = on;
	}

	public boolean isOptionThree() {
		return options6[2];
	}

	public void setOptionThree(boolean on) {
		options6[2] = on;
	}

	public boolean isOptionFour() {
		return options6[3];
	}

	public void setOptionFour(boolean on) {
		options6[3] = on;
	}

	/** Option four: whether the view shows the item's data. */
	public boolean isDataEnabled() {
		return isOptionFour();
	}

	public boolean isOptionFive() {
		return options6[4];
	}

	public void setOptionFive(boolean on) {
		options6[4] = on;
	}

	public boolean isOptionSix() {
		return options6[5];
	}

	public void setOptionSix(boolean on) {
		options6[5] = on;
	}

	public void refreshView() {
		refresh();
	}

	public void updateView() {
		refresh();
	}

	/** Keeps the current options and inputs as the applied ones. */
	public void applyChanges() {
		appliedOptions = options6.clone();
		appliedInputs = inputs.clone();
		refresh();
	}

	/** Drops the changes to the options and inputs made since they were last applied. */
	public void clearChanges() {
		options6 = appliedOptions.clone();
		inputs = appliedInputs.clone();
		refresh();
	}

	/** Sets the options and inputs back to their defaults, applied. */
	public void resetAll() {
		options6 = DEFAULT_OPTIONS.clone();
		inputs = DEFAULT_INPUTS.clone();
		applyChanges();
	}

	/** Drops what was worked out for the item and shows it anew. */
	public void reloadAll() {
		if (item != null) {
			item.reset();
		}
		refresh();
	}

	/** The view's camera and drawing settings; it also acts as the view's controller. */
	public static class Renderer {
		private ColorMode colorMode;
		private Projection projection = Projection.PERSPECTIVE;
		private boolean orbitEnabled = true;
		private boolean zoomToSelection;
		private FailedSource target;
		private CameraAction lastAction;

		public Renderer getController() {
			return this;
		}

		public ColorMode getColorMode() {
			return colorMode;
		}

		public void setColorMode(ColorMode colorMode) {
			this.colorMode = colorMode;
		}

		public Projection getProjection() {
			return projection;
		}

		public void setProjection(Projection projection) {
			this.projection = projection;
		}

		public boolean isOrbitEnabled() {
			return orbitEnabled;
		}

		public void setOrbitEnabled(boolean orbitEnabled) {
			this.orbitEnabled = orbitEnabled;
		}

		public boolean isZoomToSelection() {
			return zoomToSelection;
		}

		public void setZoomToSelection(boolean zoomToSelection) {
			this.zoomToSelection = zoomToSelection;
		}

		/** Points the camera at the item (from the given position, or the current one when null). */
		public void moveCamera(FailedSource item, geom.Vector33 from, boolean animate, CameraAction action) {
			target = item;
			lastAction = action;
		}

		public FailedSource getTarget() {
			return target;
		}

		public CameraAction getLastAction() {
			return lastAction;
		}
	}
}
