package unnamed;

/** The target a Notification is addressed to. */
public interface Handler2 {
}
