package unnamed;

/** Whether records go through validation: not at all, if the user asks, or always. */
public enum ValidationMode {
	DEFAULT, VALIDATION, MANDATORYVALIDATION
}
