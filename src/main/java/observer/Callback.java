package observer;

/** An observer of a T, standing for the object that owns it. */
public class Callback<T> {
	private final Object owner;

	private Callback(Object owner) {
		this.owner = owner;
	}

	public static <T> Callback<T> of(Object owner) {
		return new Callback<>(owner);
	}

	public Object getOwner() {
		return owner;
	}
}
