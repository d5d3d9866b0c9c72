package unnamed;

/** A line between groups of menu entries. */
public class MenuSeparator implements Result {
}
