package unnamed;

/** The metadata of a group: named values, kept in order. */
public class MetadataMap extends PropertyMap {
	private static final long serialVersionUID = 1L;
}
