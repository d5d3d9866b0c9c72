package unnamed;

/** How a run of the program ends; the process exit code is the constant's ordinal. */
public enum ExitCode {
	SUCCESS, FAILED, USER_ABORT, LICENCE_REJECTED, NOTALLOAWED_BYADMIN, NO_PROJECT, PROJECT_SECURITY, DUPLICATE_PROJECT
}
