package unnamed;

/** Applies a value of a property to an item itself; true if it was applied. */
public interface ValueApplier {
	boolean apply(CheckFactory item, Object value, boolean forceApply);
}
