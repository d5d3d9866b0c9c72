package unnamed;

/** The edition a licence bundle gives; UNDEFINED until one is chosen. */
public enum Bundle {
	UNDEFINED, EDFSTANDARD, EDFAVANCEE, DISTRIB;

	/** The key of the bundle's name among the program's messages. */
	public String getKey() {
		return name();
	}
}
