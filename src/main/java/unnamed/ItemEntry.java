package unnamed;

/** An item whose run state an ItemStateListener follows. */
public class ItemEntry {
}
