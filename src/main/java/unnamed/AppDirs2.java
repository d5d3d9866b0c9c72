package unnamed;

/** The ids of running instances of the program: a process id. */
public class AppDirs2 {

	/** This instance's id. */
	public static String currentId() {
		return String.valueOf(ProcessHandle.current().pid());
	}

	/** Whether the id is that of a running instance (this one or another). */
	public static boolean isCurrent(String id) {
		try {
			return ProcessHandle.of(Long.parseLong(id)).map(ProcessHandle::isAlive).orElse(false);
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
