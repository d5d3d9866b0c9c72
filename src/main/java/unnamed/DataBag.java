package unnamed;

/** Values of an item by key, as its render data gives them (e.g. its corner points). */
public class DataBag extends PropertyMap {
	private static final long serialVersionUID = 1L;
}
