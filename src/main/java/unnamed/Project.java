package unnamed;

/** The project that is open, with its document. */
public class Project {
	private static final Project instance = new Project();

	private final Document3 document = new Document3();

	public static Project getInstance() {
		return instance;
	}

	public Document3 getDocument() {
		return document;
	}

	private final geom.Matrix placement = new geom.Matrix();

	private java.nio.file.Path path() {
		return document.getOptions() == null ? null : document.getOptions().getPath();
	}

	/** The name of the project file, null when it has none. */
	public String getFileName() {
		return path() == null ? null : path().getFileName().toString();
	}

	/** The project file's path, made absolute if asked; null when it has none. */
	public String getFilePath(boolean absolute) {
		return path() == null ? null : (absolute ? path().toAbsolutePath() : path()).toString();
	}

	/** Where the project lies in the world; its inverse if asked. */
	public geom.Matrix getPlacement(boolean inverse) {
		geom.Matrix m = new geom.Matrix(placement);
		if (inverse) {
			m.invert();
		}
		return m;
	}

	/** The folder of the project's data: that of its file; null while it has none. */
	public String getDataPath() {
		return path() == null || path().toAbsolutePath().getParent() == null ? null
				: path().toAbsolutePath().getParent().toString();
	}

	private final ProjectView view = new ProjectView();

	public static Project getCurrent() {
		return getInstance();
	}

	/** The views the project is shown in. */
	public ProjectView getView() {
		return view;
	}

	private final java.util.List<ProjectEntry> entries = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** The project's values; those changed and not applied yet are pending. */
	public java.util.List<ProjectEntry> getEntries() {
		return entries;
	}

	/** Shows the project anew in its views. */
	public void update() {
		view.refresh();
	}

	private boolean unfiltered;
	private final PathRegistry pathRegistry = new PathRegistry();

	/** The project's folder (that of its file); null while it has none. */
	public java.nio.file.Path getDirectory() {
		return getDataPath() == null ? null : java.nio.file.Paths.get(getDataPath());
	}

	/** Whether every path of the project counts, whatever the rules say. */
	public boolean isUnfiltered() {
		return unfiltered;
	}

	public void setUnfiltered(boolean unfiltered) {
		this.unfiltered = unfiltered;
	}

	public PathRegistry getPathRegistry() {
		return pathRegistry;
	}

	/** The project's id: that of its document. */
	public int getId() {
		return document.getId();
	}

	private final ProjectData projectData = new ProjectData();

	/** The project's groups of records, a root for each kind. */
	public ProjectData getProjectData() {
		return projectData;
	}
}
