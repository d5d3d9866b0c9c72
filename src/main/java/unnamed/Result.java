package unnamed;

/** An entry that a provider hands back to its caller, e.g. a feature found by a plug-in or a menu entry. */
public interface Result {
}
