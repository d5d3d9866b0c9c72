package unnamed;

import model.LayoutModel;

/** Where the program's data comes from. */
public class DataSource {

	/** A new, empty layout. */
	public static LayoutModel createLayoutModel() {
		return new LayoutModel();
	}
}
