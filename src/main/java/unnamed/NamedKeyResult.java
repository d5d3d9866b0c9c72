package unnamed;

/** A result that names a key, e.g. a menu entry standing for a node. */
public class NamedKeyResult implements Result {
	private final NamedKey key;

	public NamedKeyResult(NamedKey key) {
		this.key = key;
	}

	public NamedKey getKey() {
		return key;
	}
}
