package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.EnumMap;
import java.util.Map;

import patch.DemoFeature;
import patch.PatchParams;

/** The program's configuration: where it keeps its user data. */
public class AppConfig {

	private static final AppConfig instance = new AppConfig();

	private final Path configDirectory = Paths.get(System.getProperty("user.home"));

	// the view's settings, kept in the user's preferences; the defaults are those the settings panel starts with
	private static final java.util.prefs.Preferences view = java.util.prefs.Preferences.userNodeForPackage(AppConfig.class)
			.node("view");

	public static void setAngle(double angle) {
		view.putDouble("angle", angle);
	}

	public static void setAngleSteps(int steps) {
		view.putInt("angleSteps", steps);
	}

	public static void setSharpness(double sharpness) {
		view.putDouble("sharpness", sharpness);
	}

	public static void setScale(double scale) {
		view.putDouble("scale", scale);
	}

	/** The view's own angle and sharpness, kept apart from those of the turning and sharpness settings. */
	public static void setViewAngle(double angle) {
		view.putDouble("viewAngle", angle);
	}

	public static void setViewSharpness(double sharpness) {
		view.putDouble("viewSharpness", sharpness);
	}

	public static void setVerticalScale(double scale) {
		view.putDouble("verticalScale", scale);
	}

	public static void setOffset(double offset) {
		view.putDouble("offset", offset);
	}

	public static int getDefaultAngle() {
		return (int) view.getDouble("angle", 5);
	}

	public static int getDefaultHeight() {
		return 5;
	}

	public static int getDefaultWidth() {
		return 5;
	}

	public static int getDefaultLimit() {
		return 5;
	}

	public static double getDefaultScale() {
		return view.getDouble("scale", 1.0);
	}

	public static double getDefaultRatio() {
		return 1.0;
	}

	public static AppConfig getInstance() {
		return instance;
	}

	/**
	 * The stitching program: the system property app.stitch.executable, by default the stand-in
	 * stubs/stitch/stitch.sh of the folder the program runs in.
	 */
	public String getExecutablePath() {
		return Paths.get(System.getProperty("app.stitch.executable", "stubs/stitch/stitch.sh")).toAbsolutePath().toString();
	}

	public Path getConfigDirectory() {
		return configDirectory;
	}

	/** The program's configuration file, in the configuration directory. */
	public Path getConfigPath() {
		return configDirectory.resolve("config");
	}

	/** The id of the user the program runs for. */
	public String getUserId() {
		return System.getProperty("user.name");
	}

	/** Where older versions kept the configuration: the user's home folder. */
	public Path getOldConfigDir() {
		return Paths.get(System.getProperty("user.home"));
	}

	/** Where the configuration is kept from now on. */
	public Path getConfigNextDir() {
		return getConfigDirectory();
	}

	private final Map<DemoFeature, PatchParams> params = new EnumMap<>(DemoFeature.class);

	/** The settings kept for a kind of patch work; its starting settings while none are kept. */
	public PatchParams getParams(DemoFeature feature) {
		PatchParams kept = params.get(feature);
		return kept != null ? kept : new PatchParams(feature);
	}

	public void setParams(PatchParams settings) {
		params.put(settings.getFeature(), new PatchParams(settings));
	}

	/** The program's name, from its registry. */
	public static String getDefaultApplication() {
		return AppRegistry.getInstance().getProductName();
	}

	public String getApplicationName() {
		return AppRegistry.getInstance().getProductName();
	}

	public String getApplicationVersion() {
		return AppRegistry.getInstance().getProductVersion();
	}

	/** Where the document's exports go: its folder, or the default folder for a document kept in none. */
	public java.nio.file.Path getExportDirectory(Document4 document) {
		return document != null && document.folder() != null ? java.nio.file.Paths.get(document.folder())
				: getDefaultDirectory(document, false);
	}

	/** The folder a document's own files go to: its folder, or the default folder. */
	public java.nio.file.Path getBasePath(Document4 document) {
		return getExportDirectory(document);
	}

	/** The user's home folder; with create set it is made if missing. */
	public java.nio.file.Path getDefaultDirectory(Document4 document, boolean create) {
		java.nio.file.Path home = java.nio.file.Paths.get(System.getProperty("user.home"));
		if (create) {
			home.toFile().mkdirs();
		}
		return home;
	}

	/** The language the user chose, as the program's registry stores it; null until one is chosen. */
	public static String getLanguage() {
		return java.util.prefs.Preferences.userNodeForPackage(AppRegistry.class).get("language", null);
	}

	public static void setLanguage(String language) {
		AppRegistry.save(language);
	}

	/** The name without the characters that file names cannot hold, trimmed. */
	public static String sanitize(String name) {
		return name.replaceAll("[\\\\/:*?\"<>|]", "").trim();
	}

	/** The open document; null while none is open. */
	public Document4 getDocument() {
		return Registry2.getOptions();
	}

	private final java.util.concurrent.ExecutorService tasks = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "app tasks");
		t.setDaemon(true);
		return t;
	});

	/** Runs the task in the background, after those submitted before it. */
	public void submit(Runnable task) {
		tasks.submit(task);
	}

	// the user the program runs for, as the record dialog names them, and the folder their records go to

	/** The folder of the open document's files (see {@link #getBasePath}). */
	public Path getBaseDir() {
		return getBasePath(Registry2.getDocument());
	}

	public String getUserName() {
		return System.getProperty("user.name");
	}

	/** The name the user chose to be shown by (the preference {@code displayName}); empty while none is chosen. */
	public String getDisplayName() {
		return view.parent().get("displayName", "");
	}
}
