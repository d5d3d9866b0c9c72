package unnamed;

/** A flag that lambdas can set. */
public class MutableFlag {
	private boolean value;

	public MutableFlag() {
	}

	public MutableFlag(boolean value) {
		this.value = value;
	}

	public boolean get() {
		return value;
	}

	public void set(boolean value) {
		this.value = value;
	}
}
