package unnamed;

/** Where in a drag a change was reported: as it starts or as it ends. */
public enum PointType {
	START, END
}
