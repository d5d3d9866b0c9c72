package unnamed;

/** The kind of a data item: scan file types and the kinds of patch a view gets. */
public enum ItemValue {
	UNDEFINED, E57, E57RGBBW, PTX, PANO, UHD, VIRTUAL, POI
}
