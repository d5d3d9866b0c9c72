package unnamed;

/** Where the program runs: the machine, its system and Java. */
public class RunEnvironment {

	private final Machine machine = new Machine();

	public Machine getMachine() {
		return machine;
	}

	@Override
	public String toString() {
		return SystemInfo.describe();
	}
}
