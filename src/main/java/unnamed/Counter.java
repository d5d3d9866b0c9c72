package unnamed;

/** A count that can be handed around and advanced, e.g. the next grid row of a panel. */
public class Counter {

	private int count;

	public Counter() {
	}

	public Counter(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setValue(int value) {
		count = value;
	}

	public void increment() {
		count++;
	}
}
