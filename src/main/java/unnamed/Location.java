package unnamed;

/** Where a scan image stands: not converted yet, raw, published, in the DE or patch folder, or outside them all. */
public enum Location {
	UNKNOWN, UNCONVERTED, LOC_RAW, PUBLISHED, DE, PATCH, LOC_EXTERNAL
}
