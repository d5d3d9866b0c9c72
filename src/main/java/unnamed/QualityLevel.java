package unnamed;

/** How much the machine's graphics can draw, from VERY_LOW (no 3-D) up. */
public enum QualityLevel {
	VERY_LOW, LOW, MEDIUM, HIGH;

	/** Whether the given level is this one. */
	public boolean matches(QualityLevel level) {
		return this == level;
	}
}
