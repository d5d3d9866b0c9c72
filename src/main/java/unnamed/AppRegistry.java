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
