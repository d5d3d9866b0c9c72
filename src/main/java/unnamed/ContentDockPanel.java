/*
 * Hosts one PovPanel in a dockable Swing panel and offers dock actions for it: pin, lock, menu,
 * switch, and back/forward history buttons. setContent attaches the panel and calls refresh.
 * refresh works out from the content's archive and flags which actions are allowed, pushes their
 * selection states into the actions, and rebuilds the title. User toggles go through setPinned or
 * setLocked, which apply a changed EntryFlag to the content and refresh again. While refresh runs,
 * the shared updating flag makes the lock listener ignore selection changes made by code, so they
 * are not fed back as user edits.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

public class ContentDockPanel extends AbstractActionHandler implements Dockable2, Stateful {
	private static final String emptyA = "";
	private static final String emptyB = "";
	private static final String backIconName;
	private static final String forwardIconName;
	private static final String unusedText;
	private static final String otherUnusedText;
	@Nullable2
	private PovPanel content = null;
	@Nullable2
	private SimpleSelectableAction lockAction = null;
	private boolean lockable = false;
	SimpleSelectableAction pinAction;
	/**
	 * Set by updateActionStates: true only when pinning is allowed and the content's flag is
	 * pinned.
	 */
	private boolean pinned;
	private boolean canPin;
	SimpleSelectableAction floatAction;
	private boolean floating;
	SimpleSelectableAction collapseAction;
	/**
	 * Starts true. setCollapsed stores it, and updateActionStates overwrites it from
	 * content.isMinimized() when a collapse action exists; syncActionSelection shows the inverse
	 * on that action.
	 */
	private boolean collapsed;
	/**
	 * Raised by refresh so that setSelected calls made there are not taken by the lock listener as
	 * user toggles.
	 */
	boolean updating;
	private SimpleButtonAction backButton;
	private SimpleButtonAction forwardButton;
	/**
	 * Archive saved by detachContent and reopened by showContent(true) in place of the first
	 * archive.
	 */
	private Archive pendingItem;
	private String name;

	@Nullable2
	public PovPanel getContent() {
		return this.content;
	}

	protected boolean hasContent() {
		return getContent() != null;
	}

	public PovPanel getContentComponent() {
		return getContent();
	}

	public boolean isLockable() {
		return this.lockable;
	}

	public boolean isPinned() {
		return this.pinned;
	}

	public boolean canPinNow() {
		return this.canPin;
	}

	public ContentDockPanel(@NonNull Workspace workspace, int index, String name) {
		// The index is appended to a table prefix, so panels built with different indices get
		// different dock paths.
		super(workspace, new Path(stringTable[18] + index));

		this.pinAction = null;
		this.pinned = false;
		this.canPin = false;
		
		this.floatAction = null;
		this.floating = false;
		
		this.collapseAction = null;
		this.collapsed = true;
		this.updating = false;

		this.name = name;

		setLayout(new BorderLayout());
		initialize();

		// The actions are added to the source before it is offered; the panel registers with the
		// workspace only once it is fully built.
		DefaultDockActionSource actions = createActionSource();
		addActions(actions);
		setActionOffers(actions);
		register(getWorkspace());
	}

	private void addActions(DefaultDockActionSource actions) {
		// In touch-screen mode no actions are added, the history buttons are never created, and
		// refresh skips the action-state updates.
		if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
			return;
		}
		addPinAction(actions);
		addLockAction(actions);
		addMenuAction(actions);
		addSwitchAction(actions);
		addButtonAction(actions);
		addButtons(actions);
	}

	@Override
	protected final DefaultDockActionSource createActionSource() {
		// The location hint asks the docking framework to place these actions to the left of all
		// other action sources.
		return new DefaultDockActionSource(
				new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT_OF_ALL),
				new DockAction[0]);
	}

	/**
	 * Saves the current archive for a later showContent and clears the locator. The view is
	 * released on the event thread even when there is no content; in that case only an error is
	 * logged first.
	 */
	public void detachContent() {
		if (!hasContent()) {
			Log.logger.error(stringTable[17]);
		} else {
			this.pendingItem = getContent().getArchive();
			getContent().setLocator(null, null, null, false, null, null, false);
		}
		releaseOnEventThread();
	}

	/**
	 * The old content is detached before the new one is attached. Passing null clears the content,
	 * and the title becomes empty.
	 */
	public void setContent(@Nullable2 PovPanel content) {
		if (hasContent()) {
			getContent().detach(this);
		}
		if (content != null) {
			content.attach(this);
			add(content);
		}
		this.content = content;
		updateTitle();
		refresh();
	}

	/**
	 * Builds the title as panel name, separator, optional source label, topic text, separator, id,
	 * optional code, then a space and the highlight marker. For example, with one source and no
	 * code, panel P, topic T and id 7 give P, separator, T, separator, 7.
	 */
	public void updateTitle() {
		if (!hasContent()) {
			setTitleText("");
			return;
		}
		Archive item = getContent().getArchive();
		if (item == null) {
			setTitleText(getContent().getPanelName() + stringTable[33] + "");
			return;
		}
		Element3 topic = item.getParent().getTopic();

		String text = topic.getText() + stringTable[5] + item.getId();
		if (AppContext.hasMultipleSources()) {
			text = AppContext.sourceOf(item).getLabel() + stringTable[20] + text;
		}
		text = getContent().getPanelName() + stringTable[33] + text;
		Object propertyCode = item.getProperty(MetaKeys.CODE);
		if (propertyCode != null) {
			text = text + stringTable[24] + propertyCode + "";
		}
		String mouseState = getContent().isHighlighted() ? emptyA : emptyB;
		text = text + " " + mouseState;
		setTitleText(text);
	}

	/**
	 * Moves one step forward in the content's history; the forward button calls it. The back
	 * button uses runSecondaryAction, which moves one step back.
	 */
	private void runPrimaryAction() {
		if (hasContent()) {
			getContent().navigateHistory(1);
		}
	}
	
	private void runSecondaryAction() {
		if (hasContent()) {
			getContent().navigateHistory(-1);
		}
	}

	/**
	 * Returns early without content or archive, so the cached flags keep their previous values.
	 * While canEnterPov is true, both pinning and locking are refused. For example, if the item
	 * supports default flags, canEnterPov is false and the flag is pinned, then canPin and pinned
	 * are both true. If canEnterPov becomes true, both turn false and the pin action is disabled.
	 */
	public void updateActionStates() {
		PovPanel content = getContent();
		if (content == null) {
			return;
		}
		Archive item = content.getArchive();
		if (item == null) {
			return;
		}
		boolean mouseDown = content.canEnterPov();
		this.canPin = item.supportsFlag(EntryFlag.DEFAULT, true) && !mouseDown;
		this.pinned = canPinNow() && content.getFlag().isPinned();
		if (this.pinAction != null) {
			this.pinAction.setEnabled(canPinNow());
		}
		if (this.collapseAction != null) {
			this.collapsed = content.isMinimized();
		}
		this.floating = content.isFloating();
		this.lockable = item.supportsFlag(EntryFlag.LOCKED, false) && !mouseDown;
		if (this.lockAction != null) {
			this.lockAction.setEnabled(isLockable());
		}
	}

	/**
	 * Exceptions from the updates are logged and swallowed, so updating is reset afterwards. The
	 * title is refreshed even in touch-screen mode.
	 */
	public void refresh() {
		this.updating = true;
		try {
			if (!FeatureFlag.TOUCH_SCREEN.isEnabled()) {
				updateActionStates();
				syncActionSelection();
			}
			updateTitle();
		} catch (Exception e) {
			Log.logger.error(e.getStackTrace());
		}
		this.updating = false;
	}

	private void syncActionSelection() {
		if (this.lockAction != null) {
			// Lock selection is read from the content's flag directly, not from a cached field.
			this.lockAction.setSelected(isContentLocked());
		}
		if (this.pinAction != null) {
			this.pinAction.setSelected(this.pinned);
		}
		if (this.collapseAction != null) {
			// A selected collapse action means the content is expanded.
			this.collapseAction.setSelected(!this.collapsed);
		}
		if (this.floatAction != null) {
			this.floatAction.setSelected(this.floating);
		}
	}

	private void addButtons(DefaultDockActionSource actions) {
		this.forwardButton = ActionFactory.createButton(actions, stringTable[16], forwardIconName, 18, e -> runPrimaryAction());
		this.backButton = ActionFactory.createButton(actions, stringTable[21], backIconName, 18, e -> runSecondaryAction());
	}

	private void addMenuAction(DefaultDockActionSource actions) {
		ActionFactory.createButton(actions, stringTable[7], stringTable[41], 18, e -> getContent().openMenu());
	}

	private void addSwitchAction(DefaultDockActionSource actions) {
		PropertyMap pm = getWorkspace().getProperties();
		// The button text is looked up in the workspace properties, with the table entry passed as
		// the fallback.
		String accelerator = stringTable[15];
		accelerator = pm.getString(stringTable[39], accelerator);
		ActionFactory.createButton(actions, accelerator, stringTable[30], 18,  e -> showCurrentItem());
	}

	/**
	 * Reopens the current archive through the workspace; does nothing without content or archive.
	 */
	private void showCurrentItem() {
		PovPanel panel = getContent();
		Archive item = panel != null ? panel.getArchive() : null;
		if (item != null) {
			getWorkspace().openArchive(item, true, true);
		}
	}

	private void addLockAction(DefaultDockActionSource actions) {
		this.lockAction = new SimpleSelectableAction.Check();
		this.lockAction.setText(Messages.get(stringTable[14], new Object[0]));
		this.lockAction.setIcon(IconLoader.load(stringTable[23], stringTable[26], 18));
		this.lockAction.setSelectedIcon(IconLoader.load(stringTable[3], stringTable[2], 18));

		this.updating = true;
		this.lockAction.setSelected(false);
		this.updating = false;

		// Ignores changes while updating is set, so only user toggles reach setLocked.
		this.lockAction.addSelectableListener((action, values) -> {
			if (!this.updating) {
				setLocked(this.lockAction.isSelected());
			}
		});
		actions.add(this.lockAction);
	}

	/**
	 * Locking is refused when the content is not lockable, but unlocking always proceeds. If the
	 * content can enter POV, refresh alone puts the checkbox back to the actual state.
	 */
	private void setLocked(boolean locked) {
		if (locked && !isLockable()) {
			return;
		}
		if (getContent().canEnterPov()) {
			refresh();
			return;
		}
		EntryFlag status = getContent().getFlag();
		if (status == null) {
			Log.logger.error(stringTable[29]);
			// A missing flag is logged and replaced by the default flag.
			status = EntryFlag.DEFAULT;
		}
		EntryFlag pinned = null;
		pinned = status.withLocked(locked);
		// refresh runs before applyFlag, so the selections it sets still come from the flag
		// currently on the content.
		refresh();
		if (pinned != null) {
			getContent().applyFlag(pinned, false, false);
		}
	}

	public void toggleLock() {
		// A missing flag requests locking.
		setLocked(getContent().getFlag() == null || !getContent().getFlag().isLocked());
	}

	private boolean isContentLocked() {
		return this.content != null && this.content.getFlag().isLocked();
	}

	private void addPinAction(DefaultDockActionSource actions) {
		this.pinAction = new SimpleSelectableAction.Check();
		this.pinAction.setText(Messages.get(stringTable[31], new Object[0]));
		this.pinAction.setIcon(IconLoader.load(stringTable[3], stringTable[10], 18));
		this.pinAction.setSelectedIcon(IconLoader.load(stringTable[3], stringTable[4], 18));
		this.pinAction.addSelectableListener(new LockListener(this));
		actions.add(this.pinAction);
	}

	/**
	 * Does nothing when the requested state already matches the flag. Because of that check,
	 * togglePinned always flips to the requested state.
	 */
	public void setPinned(boolean pinned) {
		if (pinned && !canPinNow()) {
			return;
		}
		if (getContent().canEnterPov()) {
			refresh();
			return;
		}
		EntryFlag status = getContent().getFlag();
		if (status == null) {
			Log.logger.error(stringTable[32]);
			status = EntryFlag.DEFAULT;
		}
		if (pinned == status.isPinned()) {
			return;
		}
		EntryFlag edit = null;
		edit = status.togglePinned();
		refresh();
		if (edit != null) {
			getContent().applyFlag(edit, false, false);
		}
	}

	public void togglePin() {
		// A missing flag requests unpinning; toggleLock does the opposite and locks.
		setPinned(getContent().getFlag() != null && !getContent().getFlag().isPinned());
	}

	private void addFloatAction(DefaultDockActionSource actions) {
		this.floatAction = new SimpleSelectableAction.Check();

		String text = stringTable[1];
		this.floatAction.setText(Messages.get(text, new Object[0]));
		
		String path = stringTable[3];
		String name = stringTable[6];
		this.floatAction.setIcon(IconLoader.load(path, name, 18));
		
		name = stringTable[27];
		this.floatAction.setSelectedIcon(IconLoader.load(path, name, 18));
		
		this.floatAction.addSelectableListener(new FloatListener(this));
		actions.add(this.floatAction);
	}

	/**
	 * After refresh, the floating field holds whatever the content reports, not the argument.
	 */
	public void setFloating(boolean floating) {
		getContent().setFloating(floating);
		refresh();
	}

	public void toggleFloating() {
		// Uses the cached field, which reflects the last refresh.
		setFloating(!this.floating);
	}

	private void addCollapseAction(DefaultDockActionSource actions) {
		this.collapseAction = new SimpleSelectableAction.Check();

		String text = stringTable[22];
		this.collapseAction.setText(Messages.get(text, new Object[0]));

		String path = stringTable[3];
		String name = stringTable[36];
		this.collapseAction.setIcon(IconLoader.load(path, name, 18));

		name = stringTable[19];
		this.collapseAction.setSelectedIcon(IconLoader.load(path, name, 18));

		this.collapseAction.addSelectableListener(new CollapseListener(this));
		actions.add(this.collapseAction);
	}

	private void addButtonAction(DefaultDockActionSource actions) {
		SimpleButtonAction action = new SimpleButtonAction();
		String path = stringTable[37];
		action.setText(Messages.get(path, new Object[0]));
		path = stringTable[3];
		String name = stringTable[8];
		action.setIcon(IconLoader.load(path, name, 18));
		action.addActionListener(this::onAction);
		actions.add(action);
	}

	/**
	 * Content is interactive only while expanded. refresh may then replace the stored value with
	 * content.isMinimized() when a collapse action exists.
	 */
	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
		getContent().setInteractive(!this.collapsed);
		refresh();
	}

	public void toggleCollapsed() {
		setCollapsed(!this.collapsed);
	}

	@Override
	public synchronized void releaseContent() {
		super.releaseContent();
		if (hasContent() && getContent().isOpen()) {
			getContent().setOpen(false);
			getContent().disposeView();
		}
	}

	@Override
	public void show() {
		showContent(true);
	}

	/**
	 * With start set, opens pendingItem, or the first archive when none is pending. It returns
	 * false without showing anything when no archive exists. With start false, the locator the
	 * content already has is kept. The panel is shown, opened and brought to the front before the
	 * workspace command runs and the locator is set.
	 */
	public synchronized boolean showContent(boolean start) {
		Archive item = this.pendingItem;
		if (item == null && start) {
			item = AppContext.getArchives().first(true);
			if (item == null) {
				Log.logger.error(stringTable[40]);
				return false;
			}
			Log.logger.warn(stringTable[13] + item.getId());
		}

		super.show();
		getContent().setOpen(true);
		getDockParent().setFrontDockable(this);
		getWorkspace().execute(CommandType.SHOW_POV_WINDOW, this);
		if (start) {
			getContent().setLocator(item, null, null, false, null, null, false);
		}
		return true;
	}

	@Override
	public void handleEvent(ContentEvent event) {
		String labelBwd = Messages.get(stringTable[38], new Object[0]);
		String labelFwd = Messages.get(stringTable[0], new Object[0]);
		PovPanel content = null;
		switch(event.getType()) {
		case EVT_TYPE_IMAGE_OK:
		case EVT_TYPE_FINISHED:
			break;
		case EVT_TYPE_HISTORY_CHANGE:
			String[] fwd = getContent().getForwardHistory();
			if (fwd.length == 0) {
				this.forwardButton.setEnabled(false);
				this.forwardButton.setText(labelFwd);
				this.forwardButton.setTooltip(null);
			} else {
				this.forwardButton.setEnabled(true);
				this.forwardButton.setText(labelFwd + stringTable[11] + fwd[0]);
				this.forwardButton.setTooltip(labelFwd + stringTable[33] + fwd[0]);
			}
			String[] bwd = getContent().getBackHistory();
			if (bwd.length == 0) {
				this.backButton.setEnabled(false);
				this.backButton.setText(labelBwd);
				this.backButton.setTooltip(null);
			} else {
				this.backButton.setEnabled(true);
				this.backButton.setText(labelBwd + stringTable[33] + bwd[0]);
				this.backButton.setTooltip(labelBwd + stringTable[33] + bwd[0]);
			}
			return;
		default:
			return;
		}
		content = getContent();
		if (content != null) {
			content.getCanvas().repaint();
			refresh();
		}
	}

	/**
	 * Returns false when there is no content to restore into. An open restored panel is shown with
	 * start false, so the restored locator is kept; a closed one is released.
	 */
	public boolean loadState(Element xml, Context context) {
		PovPanel content = getContent();
		if (content == null) {
			return false;
		}
		content.restoreFromXml(xml, context);
		updateTitle();
		refresh();
		if (content.isOpen()) {
			showContent(false);
		}
		else {
			releaseOnEventThread();
		}
		return true;
	}

	/**
	 * invokeAndWait cannot be called from the event thread itself, hence the direct call there.
	 * From other threads the caller blocks until the release finishes, and an interrupt is logged
	 * and the interrupt flag restored.
	 */
	private void releaseOnEventThread() {
		if (SwingUtilities.isEventDispatchThread()) {
			releaseContent();
		} else {
			try {
				SwingUtilities.invokeAndWait(this::releaseContent);
			} catch (InvocationTargetException iex) {
				Log.logger.error(iex.toString());
			} catch (InterruptedException iex) {
				Log.logger.error(iex.toString());
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Returns a table prefix plus the archive id, or emptyB when there is no content or archive.
	 */
	public String getItemLabel() {
		PovPanel content = getContent();
		if (content != null && content.getArchive() != null) {
			return stringTable[9] + content.getArchive().getId() + "";
		}
		return emptyB;
	}

	@Override
	protected java.nio.file.Path resolvePath() {
		Object value = getWorkspace().getProperties().get((Object) (getName() + stringTable[35]));
		return value == null ? null : Paths.get(value.toString());
	}

	private String getName() {
		return this.name;
	}

	@Override
	public Action getSelection() {
		return getContent();
	}

	@Override
	public Component getContentView() {
		return getContentComponent();
	}

	private static final String[] stringTable;

	// Decodes the packed string table.
	static {
		// Holds 42 entries, filled in order.
		String[] table = new String[42];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0016';
		int position = -1;
		int key = 110;
		boolean lastPart = false;
		// Each pass takes a chunk whose length was read ahead and turns it into one table entry.
		while (position + 1 < packedLength) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 79;
						break;
					case 1:
						mask = 89;
						break;
					case 2:
						mask = 74;
						break;
					case 3:
						mask = 116;
						break;
					case 4:
						mask = 100;
						break;
					case 5:
						mask = 61;
						break;
					default:
						mask = 35;
						break;
				}
				// Each char is XORed with the segment key combined with one of seven masks, chosen
				// by its index within the chunk.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			// The char right after a chunk gives the next chunk's length.
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			// After the first packed string ends, a second one is read with its own key and first
			// length; lastPart stops the loop after it.
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '4';
			position = -1;
			key = 5;
			lastPart = true;
		}
		stringTable = table;
		otherUnusedText = stringTable[25];
		unusedText = stringTable[34];
		// These constants are assigned only once the table is complete, because they are taken
		// from it.
		forwardIconName = stringTable[28];
		backIconName = stringTable[12];
	}

}
