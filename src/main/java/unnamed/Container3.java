package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/** A report subject that holds entities. */
public interface Container3 extends Container2 {

	/** Numbers the entities in order, from the counter's next value; depth is that of this container. */
	void a(AtomicLong counter, int depth);

	/** Hands every entity it holds to the action. */
	void e(Consumer<Entity> action);
}
