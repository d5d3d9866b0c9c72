package unnamed;

/** Where a message view is shown: as the pop-up over the status bar, or as an entry in the message list. */
public enum Locator {
	HOVER, LIST
}
