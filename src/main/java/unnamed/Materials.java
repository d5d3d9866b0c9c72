package unnamed;

/** The materials items can be given. */
public class Materials {

	/** The material chosen for new items. */
	public static int selectedId;
}
