package unnamed;

/** The edition a licence bundle gives; UNDEFINED until one is chosen. */
public enum Bundle {
	UNDEFINED, EDFSTANDARD, EDFAVANCEE, DISTRIB
}
