package unnamed;

/** How a file chooser lets the user pick: one file to open, several to open, or one to save. */
public enum ChooserMode {
	OPEN_ONE, OPEN_MULTIPLE, SAVE
}
