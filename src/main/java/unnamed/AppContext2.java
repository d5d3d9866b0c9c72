package unnamed;

/** The context of the scenario the user works on: the registry's active document. */
public class AppContext2 {

	private static final AppContext2 instance = new AppContext2();

	public static AppContext2 getInstance() {
		return instance;
	}

	/** The active scenario; null while none is open. */
	public Document4 scenario() {
		return Registry2.getInstance().activeScenario();
	}
}
