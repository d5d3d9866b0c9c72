package imaging;

/** Identifies who holds a lock on an archive entry. */
public class Callback {

	private final Object owner;

	private Callback(Object owner) {
		this.owner = owner;
	}

	public static Callback create(Object owner) {
		return new Callback(owner);
	}

	public Object getOwner() {
		return owner;
	}
}
