package unnamed;

/** What a file dialog is for. */
public enum DialogMode {
	OPEN_ONE, OPEN_MULTIPLE, SAVE_ONE
}
