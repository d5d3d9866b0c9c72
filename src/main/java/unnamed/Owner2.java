package unnamed;

/** What a progress listener reports for: the window or task it belongs to. */
public interface Owner2 {
}
