package unnamed;

/** The context work runs in; one is shared by the whole program. */
public class Context {
	private static final Context instance = new Context();

	public static Context getInstance() {
		return instance;
	}

	// the values this context works on, by name (e.g. the item a dialog was opened for)
	private final PropertyMap bindings = new PropertyMap();

	public PropertyMap getBindings() {
		return bindings;
	}
}
