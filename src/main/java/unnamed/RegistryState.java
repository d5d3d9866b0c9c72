package unnamed;

/** The state of the program's registration: the licence registered with it. */
public class RegistryState {
	private final AppRegistry registry;

	public RegistryState(AppRegistry registry) {
		this.registry = registry;
	}

	/** The licence registered; null while none is. */
	public LicenseChecker getEntry() {
		return registry.getLicenseChecker();
	}
}
