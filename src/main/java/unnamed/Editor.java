package unnamed;

/** Edits one value, kept in its value holder; clearing it empties the holder. */
public class Editor {

	/** Keeps the value being edited; null while there is none. */
	public static class ValueHolder {
		private Object value;

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}
	}

	final ValueHolder valueHolder = new ValueHolder();

	public void clearValue() {
		valueHolder.setValue(null);
	}
}
