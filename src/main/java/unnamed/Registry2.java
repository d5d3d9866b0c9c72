package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The program's registry: the specs on offer (with the one selected), and the windows open on them. */
public class Registry2 {
	private static final Registry2 instance = new Registry2();

	private final List<Object> entries = new ArrayList<>();
	private final ItemSelection state = new ItemSelection();

	public static ItemSelection getSelection() {
		return getState();
	}

	/** The scene object worked on: the anchor. */
	public static ChangeEvent2 getCurrentElement() {
		return getAnchor();
	}

	/** The locators of the open document; null without one. */
	public static OptionsHolder getOptionsHolder() {
		return getOptions() == null ? null : getOptions().getHolder();
	}

	public static Registry2 instance() {
		return getInstance();
	}

	public static Document4 currentProject() {
		return getActiveDocument();
	}

	public static Registry2 getInstance() {
		return instance;
	}

	/** The object the 3-D arrows are anchored on (moved or turned by a drag); null if none. */
	public static ChangeEvent2 getAnchor() {
		return ArrowOverlay.getInstance().getTarget();
	}

	public static ItemSelection getState() {
		return instance.state;
	}

	/** The registered specs; without the user-defined ones when userDefined is false. */
	public static Item[] getItems(boolean userDefined) {
		List<Item> items = new ArrayList<>();
		for (Object entry : instance.entries) {
			if (entry instanceof Item && (userDefined || !(entry instanceof EditableItem))) {
				items.add((Item) entry);
			}
		}
		return items.toArray(new Item[0]);
	}

	public static Item[] getFormats(boolean userDefined) {
		return getItems(userDefined);
	}

	/** The scene object the user works on; null when there is none. */
	private static FieldEvent policy;

	public static FieldEvent getPolicy() {
		return policy;
	}

	public static FieldEvent getFieldEvent() {
		return getPolicy();
	}

	/** The view the user works in: the view registered last; null while none is. */
	public static Action getCurrent() {
		for (int i = instance.entries.size() - 1; i >= 0; i--) {
			if (instance.entries.get(i) instanceof Action) {
				return (Action) instance.entries.get(i);
			}
		}
		return null;
	}

	public static void setPolicy(FieldEvent current) {
		policy = current;
	}

	/** The coordinate frame of a document: the world frame for none, else the frame its transform places. */
	public static FrameSet getFrame(Document4 document) {
		FrameSet frame = new FrameSet();
		if (document != null && document.getTransform(false) != null) {
			frame.setMatrix(document.getTransform(false));
		}
		return frame;
	}

	public static Project getCurrentProject() {
		return Project.getInstance();
	}

	public ExportableItem getActiveItem() {
		return state.getLastSelected();
	}

	public void add(Object entry) {
		if (!entries.contains(entry)) {
			entries.add(entry);
		}
		if (entry instanceof Item) {
			((Item) entry).setContainer(state);
			if (state.getCurrentItem() == null) {
				state.setSelected((Item) entry);
			}
		}
	}

	public void remove(Object entry) {
		entries.remove(entry);
		if (entry == state.getCurrentItem()) {
			Item[] left = getItems(true);
			state.setSelected(left.length > 0 ? left[0] : null);
		}
	}

	/** The document the user works on; null until one is opened. */
	private static Options document;

	/** The options of the document the user works on; null while none is open. */
	public static Options getOptions() {
		return getDocument();
	}

	public static Options getDocument() {
		return document;
	}

	public static void setDocument(Options current) {
		document = current;
	}

	/** The spec positions are shown in unless the user picks another: the one selected. */
	public Item getDefaultItem() {
		return state.getCurrentItem();
	}

	private static final Options defaultOptions = new Options();

	/** The state of the program's registration. */
	public static RegistryState getRegistryState() {
		return new RegistryState(AppRegistry.getInstance());
	}

	/** The open document, into whose coordinates the pose dialog carries its offsets; the default options while none is open. */
	public Project4 getProject() {
		return getDocument() != null ? getDocument() : getDefaultOptions();
	}

	/** The options new documents start from. */
	public static Options getDefaultOptions() {
		return defaultOptions;
	}

	/** The project, opened if asked (it always is here). */
	public static Project getRegistry(boolean open) {
		return getCurrentProject();
	}

	/** The project the user works on. */
	public Project getActiveProject() {
		return getCurrentProject();
	}

	/** The document the user works on; null while none is open. */
	public static Document4 getActiveDocument() {
		return getDocument();
	}

	/** The scenario the user works on: the active document; null while none is open. */
	public Document4 activeScenario() {
		return getActiveDocument();
	}

	/** The program's settings and folders. */
	public AppRegistry getConfig() {
		return AppRegistry.getInstance();
	}

	/** Keeps the view, table or other part of the program in the registry. */
	public void register(Object entry) {
		add(entry);
	}

	/** What has been registered, in order. */
	public List<Object> getEntries() {
		return new ArrayList<>(entries);
	}

	/** The registry of the open project's documents: this one. */
	public Registry2 getDocuments() {
		return this;
	}

	/** The project whose documents are open. */
	public Project current() {
		return getCurrentProject();
	}
}
