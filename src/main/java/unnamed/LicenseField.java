package unnamed;

/** The values a project licence carries besides its licence text. */
public enum LicenseField {
	PROJECTID, LICCODE, LICDNS, LICHWID, KEYSTRING
}
