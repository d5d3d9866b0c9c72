package unnamed;

/** What a message view shows: a plain message, or a message with an action button. */
public enum MessageKind {
	MESSAGE, MESSAGEWITHACTION
}
