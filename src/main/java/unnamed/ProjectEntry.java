package unnamed;

/** A value of the project with a change that waits until it is applied. */
public class ProjectEntry {

	private Object value;
	private Object pendingValue;
	private boolean pending;

	public ProjectEntry(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	/** Keeps the new value until apply(). */
	public void change(Object newValue) {
		pendingValue = newValue;
		pending = true;
	}

	public boolean isPending() {
		return pending;
	}

	public void apply() {
		value = pendingValue;
		pendingValue = null;
		pending = false;
	}
}
