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
		if (project != null && project.b(true) != null) {
			store.put("lastProject", project.b(true));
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
}
