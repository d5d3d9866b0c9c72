package unnamed;

/** An item an ItemVisitor visits. */
public class ItemData {
}
