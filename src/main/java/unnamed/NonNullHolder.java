package unnamed;

import java.util.Objects;

/** Holds one value, which is never null. */
public class NonNullHolder<T> {

	private final T value;

	public NonNullHolder(T value) {
		this.value = Objects.requireNonNull(value);
	}

	public T get() {
		return value;
	}
}
