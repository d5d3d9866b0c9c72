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
