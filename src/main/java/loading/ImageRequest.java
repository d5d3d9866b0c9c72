package loading;

/** Something that loads one image; its toString() is the key it is cached under. */
public interface ImageRequest<T> {

	/** The image, or null when it cannot be read. */
	T load();
}
