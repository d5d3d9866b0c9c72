package unnamed;

/** Marks a property key whose value is not taken from the items but applied through its ValueApplier. */
public interface Restriction {
}
