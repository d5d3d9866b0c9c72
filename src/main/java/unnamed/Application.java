package unnamed;

/** The running application: where it keeps its files. */
public class Application {

	private static final Application instance = new Application();

	public static Application getInstance() {
		return instance;
	}

	/** The folders the program keeps its configuration in. */
	public AppConfig getPaths() {
		return AppConfig.getInstance();
	}
}
