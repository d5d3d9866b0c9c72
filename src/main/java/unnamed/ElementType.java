package unnamed;

/** A kind of element a reader makes from a file; FileFormat is one, the program's own package the default. */
public interface ElementType {
	ElementType DEFAULT = FileFormat.MSZ;

	String getName();
}
