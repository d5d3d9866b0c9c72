package unnamed;

/** A tool the views work with; finishing it ends the work it has under way. */
public interface Tool {

	/** Picking objects in a 2-D level view: it has no work under way. */
	Tool SELECT = () -> {
	};

	void finish();
}
