package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * Keeps one object per thread and remembers every object created.
 *
 */
public class ThreadLocalPool<T>
{

	/**
	 * All objects created so far, one for each thread that asked for one.
	 */
	@NonNull
	protected final List<T> items = new ArrayList<>();

	/**
	 * ThreadLocal used to get a different object for each thread.
	 */
	@NonNull
	protected final ThreadLocal<T> local;

	/**
	 * Creates a ThreadLocalPool
	 * @param t Creates the object for a thread.
	 */
	ThreadLocalPool(final Supplier<? extends T> t)
	{
		final Supplier<? extends T> r = Objects.requireNonNull(t);
		local = ThreadLocal.withInitial(() -> {
			// Creates the object and stores it in the pool.
			final T i = r.get();
			// Add to the pool list
			items.add(i);
			return i;
		});
	}

	/**
	 * Gets the object for the current thread. If none, it is created
	 * using the factory, and returned.
	 *
	 * @return the object for this thread.
	 */
	public T get() {
		return local.get();
	}

	/**
	 * Gets the total list of items
	 */
	public @NonNull List<T> getItems() {
		return items;
	}

}
