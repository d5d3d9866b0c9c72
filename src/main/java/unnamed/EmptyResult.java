package unnamed;

/** A menu entry that only separates the entries before it from those after it. */
public class EmptyResult implements Result {
}
