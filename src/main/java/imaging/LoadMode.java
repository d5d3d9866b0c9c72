package imaging;

/** When an archive entry reads its image: on first use, or at once. */
public enum LoadMode {
	NONE,
	PRELOAD
}
