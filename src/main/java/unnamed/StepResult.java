package unnamed;

/** How a step of an import went for one node. */
public enum StepResult {
	SUCCESS, SKIP, FAIL
}
