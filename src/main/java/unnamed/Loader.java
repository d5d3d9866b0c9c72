package unnamed;

/** Fills the tree node of a load from the files of its data source. */
public interface Loader {
	void load(LoadContext context);
}
