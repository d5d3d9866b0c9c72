package unnamed;

/** What a processing job writes beside its cache: an E57 scan file, or the scans' locators. */
public enum OutputMode {
	E57, LOCATORS
}
