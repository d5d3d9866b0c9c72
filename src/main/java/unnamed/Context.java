package unnamed;

/** The context work runs in; one is shared by the whole program. */
public class Context {
	private static final Context instance = new Context();

	public static Context getInstance() {
		return instance;
	}
}
