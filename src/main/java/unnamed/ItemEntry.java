package unnamed;

/** An item whose run state an ItemStateListener follows. */
public abstract class ItemEntry {

	public abstract long getId();
}
