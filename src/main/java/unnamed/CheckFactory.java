package unnamed;

import java.util.stream.Stream;

/**
 * Something whose properties can be listed, read and set through their keys. Implementers answer under one
 * of several names; each name falls through to the next, so a caller reaches whichever one an implementer
 * overrides. An implementer that overrides none offers no properties and takes no values.
 */
public interface CheckFactory {

	/** Stands for no property. */
	Check NONE = () -> "NONE";

	default Stream<Check> getChildStream() {
		return streamItems();
	}

	default Stream<Check> streamItems() {
		return Stream.empty();
	}

	default String getTypeName() {
		return getDialogName();
	}

	default String getDialogName() {
		return getClass().getSimpleName();
	}

	default Object getValue(Check option) {
		return null;
	}

	default AccessState getEnabledState(Check option, Object value) {
		return resultFor(option, value);
	}

	default AccessState resultFor(Check option, Object value) {
		return AccessState.READ_ONLY;
	}

	default boolean applyValue(Check option, Object value, boolean forceApply) {
		return false;
	}

	/** A property key read and written through the getter and setter, offered as access tells. */
	static <T, V> Check create(CheckType type, String name, java.util.function.Function<T, V> getter, java.util.function.BiConsumer<T, V> setter, java.util.function.Function<T, AccessState> access) {
		return new BoundCheck<>(type, name, getter, setter, access);
	}

	record BoundCheck<T, V>(CheckType type, String name, java.util.function.Function<T, V> getter, java.util.function.BiConsumer<T, V> setter, java.util.function.Function<T, AccessState> access) implements Check {
	}
}
