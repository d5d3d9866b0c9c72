package unnamed;

import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppRegistry {

	private static final UnitSystem unitSystem = new UnitSystem();

	public static UnitSystem getUnitSystem() {
		return unitSystem;
	}

	private static AppRegistry instance;

	private Class<?> mainClass = AppRegistry.class;
	private LicenseChecker licenseChecker;
	private Path dataDir = Paths.get(System.getProperty("user.home"));
	private final Path tempDir = Paths.get(System.getProperty("java.io.tmpdir"));

	/** The program's registry, made on first use. */
	public static synchronized AppRegistry getInstance() {
		if (instance == null) {
			instance = new AppRegistry();
		}
		return instance;
	}

	public static AppRegistry create() {
		return getInstance();
	}

	/** Names the program's main class: its package tells the product's name and version, its location the program's path. */
	public void register(Class<?> mainClass) {
		this.mainClass = mainClass;
	}

	/** Keeps the licence check the program runs under. */
	public void attach(LicenseChecker checker) {
		this.licenseChecker = checker;
	}

	public void setLicense(LicenseChecker checker) {
		attach(checker);
	}

	public LicenseChecker getLicenseChecker() {
		return licenseChecker;
	}

	public String getProductName() {
		String title = mainClass.getPackage() == null ? null : mainClass.getPackage().getImplementationTitle();
		return title != null ? title : mainClass.getSimpleName();
	}

	public String getProductVersion() {
		String version = mainClass.getPackage() == null ? null : mainClass.getPackage().getImplementationVersion();
		return version != null ? version : "";
	}

	public String getProductBuild() {
		String build = mainClass.getPackage() == null ? null : mainClass.getPackage().getSpecificationVersion();
		return build != null ? build : "";
	}

	/** The edition the licence gives. */
	public String getProductEdition() {
		return licenseChecker == null ? Bundle.UNDEFINED.name() : licenseChecker.getBundle().name();
	}

	/** Where the program runs from: its jar, or its classes folder. */
	public Path getPath() {
		try {
			return Paths.get(mainClass.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException | RuntimeException e) {
			return Paths.get("").toAbsolutePath();
		}
	}

	public Path getDataDir() {
		return dataDir;
	}

	/** The folder the program keeps its settings in: its data folder. */
	public Path getDirectory() {
		return getDataDir();
	}

	public void setDataDir(Path dataDir) {
		this.dataDir = dataDir;
	}

	/** Whether the program keeps its data beside itself rather than in the user's folders. */
	public boolean isPortable() {
		Path home = getPath().getParent();
		return home != null && dataDir.toAbsolutePath().startsWith(home.toAbsolutePath());
	}

	public Path getTempDir() {
		return tempDir;
	}

	// the program's preferences, kept by java.util.prefs under the registry's node
	private final java.util.prefs.Preferences store = java.util.prefs.Preferences.userNodeForPackage(AppRegistry.class);

	public double getDouble(String key, double def) {
		return store.getDouble(key, def);
	}

	public void putDouble(String key, double value) {
		store.putDouble(key, value);
	}

	public void setValue(String key, int value) {
		store.putInt(key, value);
	}

	public boolean getBoolean(String key, boolean def) {
		return store.getBoolean(key, def);
	}

	public void putBoolean(String key, boolean value) {
		store.putBoolean(key, value);
	}

	// the options dialog's settings: folders (each may be fixed by a system property of its key), switches, language
	private static String language = java.util.prefs.Preferences.userNodeForPackage(AppRegistry.class).get("language",
			java.util.Locale.getDefault().getLanguage());
	private static int colorMode = java.util.prefs.Preferences.userNodeForPackage(AppRegistry.class).getInt("colorMode", 32);

	private String get(String key, String def) {
		String fixed = System.getProperty(key);
		return fixed != null ? fixed : store.get(key, def);
	}

	private boolean isFixed(String key) {
		return System.getProperty(key) != null;
	}

	public static String getLanguage() {
		return language;
	}

	public static void setLanguage(String value) {
		language = value;
	}

	/** The units the program shows quantities in (UnitSystem). */
	public static UnitSystem defaultUnits() {
		return new UnitSystem();
	}

	public static int getColorMode() {
		return colorMode;
	}

	public static void setColorMode(int mode) {
		colorMode = mode;
	}

	public String getApplicationPath() {
		return getPath().toString();
	}

	public String getDefaultPath() {
		return dataDir.toString();
	}

	/** The product's name and version. */
	public String getInfo(Project project, boolean withBuild) {
		String info = getProductName() + " " + getProductVersion();
		return withBuild ? info + " " + getProductBuild() : info;
	}

	public String getDataDirectory(Project project) {
		return get("dataDirectory", dataDir.toString());
	}

	public void setDataDirectory(String path) {
		store.put("dataDirectory", path);
	}

	public Path getVersionDirectory(Project project) {
		return Paths.get(get("versionDirectory", dataDir.resolve(getProductVersion()).toString()));
	}

	public void setVersionDirectory(String path) {
		store.put("versionDirectory", path);
	}

	public boolean isVersionDirectoryFixed() {
		return isFixed("versionDirectory");
	}

	public Path getCacheDirectory() {
		return Paths.get(get("cacheDirectory", tempDir.toString()));
	}

	public void setCacheDirectory(String path) {
		store.put("cacheDirectory", path);
	}

	public boolean isCacheDirectoryFixed() {
		return isFixed("cacheDirectory");
	}

	public Path getLogDirectory() {
		return Paths.get(get("logDirectory", dataDir.resolve("log").toString()));
	}

	/** The folder entries are imported from (ImportDialog): the data folder's `import` until another is chosen. */
	public Path getImportPath() {
		return Paths.get(get("importDirectory", dataDir.resolve("import").toString()));
	}

	public void setImportPath(String path) {
		store.put("importDirectory", path);
	}

	/** The registry's settings: the registry itself. */
	public AppRegistry getSettings() {
		return this;
	}

	public RegistryActions getActions() {
		return new RegistryActions(this);
	}

	public void setLogDirectory(String path) {
		store.put("logDirectory", path);
	}

	public boolean isLogDirectoryFixed() {
		return isFixed("logDirectory");
	}

	public String getSharedPath() {
		return get("sharedPath", "");
	}

	public void setSharedPath(String path) {
		store.put("sharedPath", path);
	}

	public boolean isSharedPathFixed() {
		return isFixed("sharedPath");
	}

	public boolean isSharedData() {
		return Boolean.parseBoolean(get("sharedData", "false"));
	}

	public void setSharedData(String value) {
		store.put("sharedData", value);
	}

	public boolean isAutoUpdate() {
		return Boolean.parseBoolean(get("autoUpdate", "false"));
	}

	public void setAutoUpdate(String value) {
		store.put("autoUpdate", value);
	}

	public boolean isFeatureEnabled() {
		return store.getBoolean("featureEnabled", false);
	}

	public void setFeatureEnabled(boolean enabled) {
		store.putBoolean("featureEnabled", enabled);
	}

	public void setLookAndFeel(String name) {
		store.put("lookAndFeel", name);
	}

	/** Keeps the language chosen and writes the settings out. */
	public static void save(String language) {
		setLanguage(language);
		getInstance().save();
	}

	/** Writes the settings out. */
	public void save() {
		store.put("language", language);
		store.putInt("colorMode", colorMode);
		flush();
	}

	/** Keeps the project's file as the last one opened. */
	public void saveProject(Project project) {
		if (project != null && project.getFilePath(true) != null) {
			store.put("lastProject", project.getFilePath(true));
		}
		flush();
	}

	/** Writes the preferences out now. */
	public void flush() {
		try {
			store.flush();
		} catch (java.util.prefs.BackingStoreException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** The names kept under the key in the preferences (the given name while none is kept), as a list. */
	public java.util.List<String> find(Object key, String name) {
		return java.util.Collections.singletonList(store.get(String.valueOf(key), name));
	}

	// the program's start: its name, folders, records, the project it runs and the settings the project dialog uses

	private String name;
	private String rootDir;
	private RecordRegistry records;
	private AppEntry defaultProject;
	private AppEntry currentProject;
	private Path reportPath;
	private final java.util.Map<String, Path> paths = new java.util.LinkedHashMap<>();
	private final java.util.Map<String, Object> attributes = new java.util.LinkedHashMap<>();

	/** The text with its white space trimmed and runs of it made one space; "" for none. */
	public static String normalize(String text) {
		return text == null ? "" : CollectionUtil.normalize(text);
	}

	/** The name the program's records are kept under: the product's name until one is set. */
	public String getName() {
		return name != null ? name : getProductName();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return getProductVersion();
	}

	public String getVersionInfo() {
		return getInfo(null, true);
	}

	/** The folder the program is installed in: the root folder set, else the one it runs from; ends with a separator. */
	public String getBaseDir() {
		String dir = rootDir != null ? rootDir : String.valueOf(getPath().toAbsolutePath().getParent());
		return dir.endsWith(java.io.File.separator) ? dir : dir + java.io.File.separator;
	}

	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}

	/** The folder the program must be installed in (setting "installPath"); null when none is required. */
	public Path getInstallPath() {
		String path = get("installPath", null);
		return path == null ? null : Paths.get(path);
	}

	public String getInstallMessage() {
		return String.valueOf(getInstallPath());
	}

	/** Keeps a folder of the program under a name. */
	public void addPath(Path path, String key) {
		paths.put(key, path);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	// the work folder holds the record files; config, projects, session and backup are folders in it

	public String getWorkDir() {
		return dataDir.toString();
	}

	public String getConfigDir() {
		return dataDir.resolve("config").toString();
	}

	public String getProjectsDir() {
		return dataDir.resolve("projects").toString();
	}

	public Path getSessionDir() {
		return dataDir.resolve("session");
	}

	public String getBackupDir(AppEntry project) {
		return dataDir.resolve("backup").resolve(project.getName(true)).toString();
	}

	/** Reads the stored settings anew. */
	public void loadSettings() {
		language = store.get("language", language);
		colorMode = store.getInt("colorMode", colorMode);
	}

	public void refresh() {
		loadSettings();
	}

	/** Creates the program's folders. */
	public void initialize() {
		for (String dir : new String[] { getWorkDir(), getConfigDir(), getProjectsDir(), getSessionDir().toString() }) {
			new java.io.File(dir).mkdirs();
		}
	}

	/** Whether a user is there to answer dialogs. */
	public boolean isInteractive() {
		return !java.awt.GraphicsEnvironment.isHeadless();
	}

	public String getTheme() {
		return store.get("lookAndFeel", LookAndFeelManager.getThemeName());
	}

	public void setRecords(RecordRegistry records) {
		this.records = records;
	}

	public boolean hasProject() {
		return defaultProject != null;
	}

	public void setDefaultProject(AppEntry project) {
		defaultProject = project;
	}

	public AppEntry getCurrentProject() {
		return currentProject;
	}

	public void setCurrentProject(AppEntry project) {
		currentProject = project;
	}

	/** Where the document's exports go: its "export" folder, made if asked. */
	public Path getExportDirectory(Options options, boolean create) {
		return options.resolveFolder(create, "export");
	}

	public void setReportPath(Path reportPath) {
		this.reportPath = reportPath;
	}

	/** The key of the current project: its normalized name, upper-cased if asked. */
	public String getProjectKey(boolean upperCase) {
		String key = currentProject == null ? "" : currentProject.getName(true);
		return upperCase ? key.toUpperCase() : key;
	}

	/** The name of the current project's file. */
	public String getProjectFileName() {
		return currentProject == null ? AppEntry.FILE_NAME : currentProject.getProjectPath().getFileName().toString();
	}

	/** The current project's folder (the project's own, or its default one), created if asked. */
	public Path getProjectDir(AppEntry project, boolean create) {
		Path dir = project.getLocation() != null ? project.getLocation() : Paths.get(getProjectsDir(), project.getName(true));
		if (create) {
			dir.toFile().mkdirs();
		}
		return dir;
	}

	/**
	 * Marks the current project open by this program: its marker in the session folder holds this process's id,
	 * unless it names another program that is still running, which keeps it.
	 */
	public void start() {
		if (isProjectOpen(getProjectKey(false)))
			return;
		try {
			java.nio.file.Files.createDirectories(getSessionDir());
			java.nio.file.Files.writeString(getSessionDir().resolve(getProjectKey(false) + ".open"),
					String.valueOf(ProcessHandle.current().pid()));
		} catch (java.io.IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** Whether another running program has the project of that key open (its marker names a live process). */
	public static boolean isProjectOpen(String key) {
		try {
			long pid = Long.parseLong(java.nio.file.Files.readString(getInstance().getSessionDir().resolve(key + ".open")).trim());
			return pid != ProcessHandle.current().pid() && ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false);
		} catch (java.io.IOException | NumberFormatException e) {
			return false;
		}
	}

	public boolean isBackupEnabled() {
		return store.getBoolean("backupEnabled", true);
	}

	// the project dialog's settings

	public boolean isNameLocked() {
		return store.getBoolean("nameLocked", false);
	}

	public boolean isSimpleMode() {
		return store.getBoolean("simpleMode", false);
	}

	public boolean isConfirmOverwrite() {
		return store.getBoolean("confirmOverwrite", true);
	}

	public String getDefaultProjectName() {
		return store.get("lastProjectName", getProductName());
	}

	public void setLastProjectName(String name) {
		store.put("lastProjectName", name);
	}

	/** The folder chosen last for a project; the projects folder until one is. */
	public String getDefaultLocationName() {
		return store.get("lastPath", getProjectsDir());
	}

	public void setLastPath(String path) {
		store.put("lastPath", path);
	}

	public Path getStorageRoot() {
		return dataDir;
	}

	public Path getProjectRoot() {
		return Paths.get(getProjectsDir());
	}

	/** Whether the project lies in the default folder (the projects folder); no project yet does. */
	public boolean isDefaultLocation(AppEntry project) {
		return project == null || project.getLocation() == null
				|| project.getLocation().toAbsolutePath().startsWith(getProjectRoot().toAbsolutePath());
	}

	public boolean isEnabled(AppEntry project) {
		return isDefaultLocation(project);
	}

	/** The location as a folder: a relative one lies in the projects folder; created if asked. */
	public Path resolvePath(AppEntry project, boolean create, String location) {
		Path dir = getProjectRoot().resolve(location == null ? "" : location).toAbsolutePath();
		if (create) {
			dir.toFile().mkdirs();
		}
		return dir;
	}

	/** The project's file. */
	public java.io.File getFile(AppEntry project) {
		return project.getProjectPath().toFile();
	}

	/** When the project's file was changed last (0 if it has none); unless asked for the file, the project's own time. */
	public long isModified(AppEntry project, boolean fromFile) {
		return fromFile ? getFile(project).lastModified() : project.getModified();
	}

	/** The text a record carries when it is given none: the product's name and version. */
	public String getDefaultText() {
		return getInfo(null, false);
	}

	/** The program's configuration. */
	public AppConfig getConfig() {
		return AppConfig.getInstance();
	}
}
