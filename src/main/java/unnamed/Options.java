package unnamed;

import java.nio.file.Path;

/** The options of a document, kept in a file. */
public class Options extends DocumentSource implements Document4, Project4 {
	private Path path;

	/**
	 * The options of the project file: a properties file that holds the key and is meant for the kind of object the
	 * caller names (its "kind" property, where it has one, is that class's simple name); null otherwise.
	 */
	public static Options load(Path file, Class<?> kind, String key) {
		java.util.Properties p = new java.util.Properties();
		try (java.io.Reader in = java.nio.file.Files.newBufferedReader(file)) {
			p.load(in);
		} catch (java.io.IOException | RuntimeException e) {
			Log.logger.debug(Log.describe(e));
			return null;
		}
		if (!p.containsKey(key) || !p.getProperty("kind", kind.getSimpleName()).equals(kind.getSimpleName())) {
			return null;
		}
		Options options = new Options();
		options.setPath(file);
		return options;
	}

	/** The options stand for their document. */
	@Override
	public Document4 getDocument() {
		return this;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	/** The folder of the options file. */
	@Override
	public String folder() {
		return path == null || path.getParent() == null ? null : path.getParent().toString();
	}

	/** The file of the project the options belong to. */
	/** The path selected in the document: its own path. */
	public Path getSelectedPath() {
		return getPath();
	}

	public Path getProjectPath() {
		return path;
	}

	// the options also stand for their document: its placement, its items, the spec it is shown in
	private geom.Matrix transform = new geom.Matrix();
	private final ItemCollection items = new ItemCollection(this);
	private final OptionsHolder holder = new OptionsHolder();
	private final ProjectModel projectModel = new ProjectModel(items);

	/** The locators (assets) of the document. */
	public OptionsHolder getHolder() {
		return holder;
	}

	/** The document's 3-D model, made of its items. */
	public ProjectModel getProjectModel() {
		return projectModel;
	}
	private int lockCount;

	@Override
	public geom.Matrix getTransform(boolean inverse) {
		geom.Matrix result = new geom.Matrix(transform);
		if (inverse) {
			result.invert();
		}
		return result;
	}

	public void setTransform(geom.Matrix transform) {
		this.transform = new geom.Matrix(transform);
	}

	@Override
	public synchronized void lock() {
		lockCount++;
	}

	@Override
	public synchronized void unlock() {
		lockCount = Math.max(0, lockCount - 1);
	}

	public synchronized boolean isLocked() {
		return lockCount > 0;
	}

	/** The name of the document's file; null while it has none. */
	@Override
	public String getDisplayName() {
		return path == null || path.getFileName() == null ? null : path.getFileName().toString();
	}

	private final ChangeNotifier events = new ChangeNotifier();
	private final Navigator navigator = new Navigator();

	/** The document's pages. */
	public Navigator getNavigator() {
		return navigator;
	}


	/** Where changes of the document's items are told. */
	public ChangeNotifier getEvents() {
		return events;
	}

	@Override
	public ItemCollection getItems() {
		return items;
	}

	/** The spec the document is shown in: the one selected in the registry. */
	public Item getDefaultItem() {
		return Registry2.getInstance().getDefaultItem();
	}

	/** A point of the document as shown in the spec: placed by the document's transform, then into the spec's frame. */
	public geom.Vector33 toDisplayPosition(double x, double y, double z, ExportableItem spec) {
		geom.Vector33 point = new geom.Vector33(x, y, z);
		transform.transform(point);
		if (spec != null && spec.getTransform() != null) {
			geom.Matrix inverse = new geom.Matrix(spec.getTransform());
			inverse.invert();
			inverse.transform(point);
		}
		return point;
	}

	private final GroupManager groupManager = new GroupManager();
	private final ContentInfo contentInfo = new ContentInfo();

	/** Who inserts objects into documents: the group manager. */
	public GroupManager getInserter() {
		return getGroupManager();
	}

	public GroupManager getGroupManager() {
		return groupManager;
	}

	/** What the document's content allows. */
	public ContentInfo getContentInfo() {
		return contentInfo;
	}

	/** The direction in the document's coordinates (inverse set) or, from them, in world ones. */
	@Override
	public geom.Vector3 transform(geom.Vector3 direction, boolean inverse) {
		geom.Vector3 result = new geom.Vector3(direction);
		getTransform(inverse).transform(result);
		return result;
	}

	/** The direction, given in the document's coordinates, in world ones. */
	public geom.Vector3 toWorld(geom.Vector3 direction) {
		geom.Vector3 world = new geom.Vector3(direction);
		getTransform(false).transform(world);
		return world;
	}

	private final DocumentEditor editor = new DocumentEditor();

	/** What puts models and objects into the documents. */
	public DocumentEditor getEditor() {
		return editor;
	}

	/** The name of the document's file, or its display name when it has none. */
	public String getFileName() {
		return getPath() != null && getPath().getFileName() != null ? getPath().getFileName().toString() : getDisplayName();
	}

	/** The collection of the document's items. */
	public ItemCollection getCollection() {
		return getItems();
	}

	/** The open project these options belong to. */
	/** The document the options stand for: the open project's. */
	public Document3 getCurrent() {
		return getProject().getDocument();
	}

	public Project getProject() {
		return Project.getInstance();
	}

	/** The registered settings (null when none were registered). */
	public static Settings[] getAllSettings() {
		return Settings.getFlags();
	}

	// the document's folders, beside its options file

	/** The folder of the given name in the document's folder, created when asked. */
	public Path resolveFolder(boolean create, String name) {
		Path folder = Path.of(folder()).resolve(name);
		if (create) {
			AppDirs.ensureDirectory(folder);
		}
		return folder;
	}

	/** Where the document's images are published: its "publication" folder. */
	public Path getPublicationFolder() {
		return resolveFolder(false, "publication");
	}

	/** Where images are imported into the document: its "import" folder. */
	public Path getImportFolder() {
		return resolveFolder(false, "import");
	}

	/** Writes the options to their file: the document's transform, by rows. */
	public boolean save(ProgressListener listener) {
		try {
			StringBuilder text = new StringBuilder("transform=");
			for (int row = 0; row < 4; row++) {
				for (int col = 0; col < 4; col++) {
					text.append(transform.getElement(row, col)).append(row == 3 && col == 3 ? "\n" : " ");
				}
			}
			java.nio.file.Files.writeString(path, text);
			return true;
		} catch (java.io.IOException | RuntimeException e) {
			listener.fail(Log.describe(e));
			return false;
		}
	}
}
