package unnamed;

import java.util.function.Consumer;

/** Takes the values a handler renders, one after another. */
public interface Sink<T> extends Consumer<T> {
}
