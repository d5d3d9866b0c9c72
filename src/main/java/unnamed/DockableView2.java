package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import geom.Matrix;
import geom.Vector33;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;

import javax.swing.SwingUtilities;

import org.jogamp.java3d.Transform3D;

public class DockableView2
extends AbstractActionHandler
{
	/**
	 * Returns the perspective view shown in this panel
	 */
	public PerspectiveView getView()
	{
		return view;
	}

	@Override
	protected final DefaultDockActionSource createActionSource()
	{
		final DefaultDockActionSource actionSource = new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT_OF_ALL));
		return actionSource;
	}
	public PerspectiveView getCanvas()
	{
		return getView();
	}
	/**
	 * Whether the panel is busy/loading or not
	 */
	public boolean isBusy() {
		return busy;
	}
	/**
	 * Sets the 'busy' state of this view
	 *
	 * @param busy
	 */
	public void setBusy(final boolean busy) {
		this.busy = busy;
	}
	public DockableView2(Workspace b, String t, String subtitle,
			int defaultBitDepth, String d) {
		super(b, new Path(d));
		initialize();

		// Actions
		final DefaultDockActionSource actionSource = createActionSource();

		// Add content
		setLayout(new BorderLayout());
		createView(t, subtitle, defaultBitDepth);
		addActions(actionSource);

		setActionOffers(actionSource);
	}
	/** Add the actions @param actionSource */
	private void addActions(final DefaultDockActionSource actionSource)
	{
		addOpenAction(actionSource);
		addCheckAction(actionSource);
		addRefreshAction(actionSource);
		ActionFactory.addButton(actionSource, labels[15], labels[8], 18, (ActionListener) l -> {
			getView().resetView();
		});
		addInfoAction(actionSource);
	}
	/** Add an action to open a new model to the panel */
	private void addOpenAction(final DefaultDockActionSource actionSource)
	{
		final SimpleButtonAction action = new SimpleButtonAction();

		action.setText(Messages.get(labels[6]));
		action.setIcon(IconLoader.load("", labels[20], 18));
		action.addActionListener(event -> getWorkspace().openModel());
		actionSource.add(action);
	}
	/** Add the check/pause action to the panel */
	private void addCheckAction(final DefaultDockActionSource actionSource) {
		checkAction = new SimpleSelectableAction.Check();
		checkAction.setText(Messages.get(labels[1]));
		checkAction.setIcon(IconLoader.load("", iconKey, 18));
		checkAction.setSelectedIcon(IconLoader.load("", selectedIconKey, 18));
		checkAction.addSelectableListener((a, c) -> onCheckChanged());
		actionSource.add(checkAction);
	}
	/**
	 * Whenever the checked/pause state changed. Toggle the title and
	 * perspective viewer related to this.
	 */
	private void onCheckChanged() {
		getView().setPaused(checkAction.isSelected());
		updateCheckText();
	}
	/** Update the checked/pause action title */
	private void updateCheckText() {
		checkAction.setText(checkAction.isSelected() ? Messages.get(labels[12]) : Messages.get(labels[3]));
	}
	/**
	 * Add the information action, responsible for showing the information
	 * panel.
	 */
	private void addInfoAction(final DefaultDockActionSource actionSource) {
		final SimpleButtonAction action = new SimpleButtonAction();
		action.setText(Messages.get(labels[17]));
		action.setIcon(IconLoader.load(labels[14], labels[0], 18));
		action.addActionListener(event -> {
			final ControlPanel panel = getViewManager().getControlPanel();
			panel.selectTab(2);
			panel.setLocationRelativeTo(getController().findRootWindow());
			panel.setVisible(!panel.isVisible());
		});
		actionSource.add(action);
	}
	/** Add the refresh action */
	private void addRefreshAction(final DefaultDockActionSource actionSource)
	{
		final SimpleButtonAction action = new SimpleButtonAction();
		action.setText(Messages.get(labels[19]));
		action.setIcon(IconLoader.load(labels[18], labels[24], 18));
		action.addActionListener(this::onAction);
		actionSource.add(action);
	}
	@Override
	public synchronized void onStart() {
		if (isBusy()) {
			return;
		}
		setBusy(true);

		SwingUtilities.invokeLater(() -> {

			try {
				super.onStart();
			} catch (final Exception ex) {
				AppLog.LOGGER.error(labels[5]);
				return;
			}

			// Inform the perspective viewer
			if (view != null && view.isActive()) {
				view.setActive(false);
				captureState();
				view.waitUntilLoaded();
				disposeView();
			}

			getViewManager().setViewActive(this, false);
			setBusy(false);
		});
	}

	/**
	 * Last state of the view, saved by captureState() so that restoreState()
	 * can apply it again.
	 */
	private Matrix transform = null;
	/** @see #transform */
	private Vector33 bounds = null;
	/** @see #transform */
	private double zoom = 20.0;
	/** @see #transform */
	private Boolean enabled = true;

	private PerspectiveView view = null;

	private boolean busy = false;

	private SimpleSelectableAction checkAction = null;
	private String selectedIconKey = labels[22];
	private String iconKey = labels[4];
	/**
	 * Captures the last state of the view so that it can be restored again when it
	 * focuses again (see restoreState())
	 */
	public void captureState() {
		enabled = view.isRenderingEnabled();
		final Transform3D t = view.getCamera().getTransform();
		transform = new Matrix();
		t.get(transform);
		bounds = view.getCamera().getBounds((Document4) null);
		zoom = view.getCamera().getZoom();
	}
/**
 * Returns if the view is ready to use
 */
	public boolean isReady() {
		return view.isActive();
	}
	@Override
	public void onActivate()
	{
		if (isBusy() || !getWorkspace().isUsable())
			return;
		setBusy(true);

		super.onActivate();
		restoreState();
		view.setActive(true);

		// Inform the perspective viewer
		final Options options = Registry2.getOptions();
		view.applyOptions(options);
		updateAppearance();
		getViewManager().setViewActive(this, true);

		// Queue for performing
		getWorkspace().queueCommand(CommandType.UPDATE_3DVIEW, null);
		setBusy(false);
	}

	@Override
	public String getTitle() {
		return buildTitle(null);
	}

	@Override
	public String getTitleText() {
		// Find if some models are loading
		final ProjectModel modelLoading = AppContext.getInstance().getDocuments(true).stream().map(Document4::getProjectModel)
				.filter(Objects::nonNull).findAny().orElse(null);

		// Get the existing texts from the view
		final List<String> text = getView().getStatusTexts(modelLoading!=null);
		// If a model is loading, add
		if (modelLoading != null && modelLoading.isAvailable() && modelLoading.isLoading()) {
			text.add(MessageFormat.format(Messages2.getPattern(labels[23]), modelLoading.getProgress() * 100.0f));
		}
		return buildTitle(text);
	}
	/**
	 * Creates the title for this window from the subtitle of the view and the
	 * given texts
	 * @param text Can be empty or null. Additional texts to display
	 */
	public String buildTitle(final List<String> text) {
		String title = getView().getSubtitle() != null ? getView().getSubtitle() : Messages.get(labels[16]);
		if (!CollectionUtil.isEmpty(text)) {
			title += labels[21] + String.join(labels[13], text);
		}
		return title;
	}
	@Override
	protected boolean isVisibleAllowed() {
		if (!super.isVisibleAllowed()) {
			return false;
		}
		final boolean hasOpenGL = getWorkspace().getQualityLevel() != QualityLevel.VERY_LOW;
		final boolean canUse = getWorkspace().isUsable();
		return hasOpenGL && canUse;
	}
	@Override
	protected boolean isEnabledState() {
		return getWorkspace().isUsable() || !LevelChecker.isLimited();
	}
	@Override
	protected java.nio.file.Path getIconPath() {
		return Paths.get(labels[7], labels[10]);
	}
	@Override
	protected String getDescription() {
		final boolean hasOpenGL = getWorkspace().getQualityLevel() != QualityLevel.VERY_LOW;
		if (!hasOpenGL) {
			return Messages.get(labels[9]);
		}
		if (!getWorkspace().isUsable() && !LevelChecker.isLimited()) {
			return Messages.get(labels[2],
					AppInfo.getInstance().getLicense().getEdition().getName());
		}
		return super.getDescription();
	}
	/**
	 * Instantiates a viewer and configures it
	 *
	 * @param t
	 *            The title to display
	 * @param bitDepth
	 * @return The created viewer
	 */
	private synchronized PerspectiveView createView(final String t, final String subtitle, final int bitDepth) {
		disposeView(); // Disposes current view (if any)
		// Create the perspective viewer with default settings
		view = new PerspectiveView(getWorkspace(), UpdateMode.AUTOMATIC, true, null);

		view.setInteractive(true);
		view.setAntialiasing(true);
		view.setGradientBackground(ModelType.SCAN, true, true);
		view.setGradientBackground(ModelType.UHD, true, true);
		view.setGradientBackground(ModelType.SCANUHD, true, true);

		view.setAxesVisible(false);
		view.setRadiusMeshVisible(false);
		view.setMinimumSize(new Dimension(20, 20));
		view.setViewTitle(t);
		view.setSubtitle(subtitle);
		view.setBitDepth(bitDepth);
		// Make sure it is centered in the panel
		view.setAlignment(Alignment.CENTER);
		// Add to the application
		getWorkspace().addView(view);
		getWorkspace().addModelObserver((ModelObserver) view);
		view.getCamera().loadDefaults();
		// Add to the panel
		add(view);
		return view;
	}
	/**
	 * Recreates the view and applies the last captured state to it
	 */
	public void restoreState() {
		if (view != null) {
			if (transform == null) {
				transform = new Matrix();
			}
			view.getCamera().getTransform().get(transform);
			bounds = view.getCamera().getBounds((Document4) null);
			zoom = view.getCamera().getZoom();
		}

		// Recreate the same view
		createView(view != null ? view.getViewTitle() : null,
				view != null ? view.getSubtitle() : null,
				view != null ? view.getBitDepth() : -1);

		// Restore the last state
		if (transform != null) {
			view.getCamera().setTransform(transform, null, false);
		}
		if (bounds != null) {
			view.getCamera().setBounds(bounds, null);
		}
		// Restore the zoom
		view.getCamera().setZoom((float) zoom);

		// Restore the enabled state
		if (enabled != null) {
			view.getCamera().schedule(true, () -> view.setRenderingEnabled(enabled));
		}
	}
	/**
	 * Disposes the current viewer (if any)
	 */
	private synchronized void disposeView() {
		if (view == null) {
			return;
		}
		getWorkspace().removeView(view);
		getWorkspace().removeModelObserver((ModelObserver) view);
		view.getCamera().dispose();
		try {
			getContentPane().removeAll();
		} catch (final Exception ex) {
			AppLog.LOGGER.error(labels[11]);
		}
	}
	@Override
	public Action getSelection() {
		return getView();
	}

	@Override
	public Component getComponent() {
		return getCanvas();
	}
	private static final String labels[];
	static
	{
		final String[] decoded = new String[25];
		int count = 0;
		String decoderData = "";
		int decoderDataLen = decoderData.length();
		char delta = '\u0005';
		int pos = -1;
		int key = 56;
		boolean secondPart = false;
		while (pos + 1 < decoderDataLen) {
			pos++;
			final char[] target = decoderData.substring(pos, pos + delta).toCharArray();
			int index = 0;
			// Each character is masked with the key and a position dependent value
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 49;
						break;
					case 1:
						mask = 42;
						break;
					case 2:
						mask = 75;
						break;
					case 3:
						mask = 101;
						break;
					case 4:
						mask = 43;
						break;
					case 5:
						mask = 48;
						break;
					default:
						mask = 23;
						break;
				}
				target[index] = (char) (target[index] ^ (key ^ mask));
				index++;
			} while (index < target.length);
			decoded[count++] = new String(target).intern();
			pos += delta;
			if (pos < decoderDataLen) {
				delta = decoderData.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			// The remaining labels use a second block with another key
			decoderData = "";
			decoderDataLen = decoderData.length();
			delta = '!';
			pos = -1;
			key = 6;
			secondPart = true;
		}
		labels = decoded;
	}
}
