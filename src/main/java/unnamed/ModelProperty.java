package unnamed;

/** Properties that a model carries besides its attributes. */
public enum ModelProperty implements Check {
	LIST_ASSEMBLY, DRAWN_IN_3D, DRAWN_IN_MAP
}
