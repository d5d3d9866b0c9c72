package unnamed;

/** The kinds of licence the program knows. */
public enum LicenseType {
	DISCOVERPLUS, STANDARD, EXPERT, EDFSTANDARD, EDFAVANCEE, UNDEFINED;

	public String getLabel() {
		return name();
	}

	public String getName() {
		return name();
	}

	public String getLevelString() {
		return name();
	}

	public static boolean isValid(LicenseType type) {
		return type != null && type != UNDEFINED;
	}

	/** The type a licence file's header line names; UNDEFINED if it names none. */
	public static LicenseType fromHeader(String text) {
		if (text == null) {
			return UNDEFINED;
		}
		int end = text.indexOf('\n');
		String header = end < 0 ? text : text.substring(0, end);
		LicenseType found = UNDEFINED;
		for (LicenseType type : values()) {
			if (isValid(type) && header.contains(type.name()) && (found == UNDEFINED || type.name().length() > found.name().length())) {
				found = type;
			}
		}
		return found;
	}
}
