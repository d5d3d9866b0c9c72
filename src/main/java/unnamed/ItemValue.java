package unnamed;

import java.util.EnumSet;
import java.util.Set;

/** The kind of a data item: scan file types and the kinds of patch a view gets. */
public enum ItemValue {
	UNDEFINED, E57, E57RGBBW, PTX, PANO, UHD, VIRTUAL, POI;

	/** The kinds exported from scan files. */
	public static Set<ItemValue> getGroupB() {
		return EnumSet.of(E57, E57RGBBW);
	}

	/** The kinds that carry their scans' transforms: PTX files and panoramas. */
	public static Set<ItemValue> getGroupA() {
		return EnumSet.of(PTX, PANO);
	}

	public static boolean isExportable(ItemValue type) {
		return getGroupB().contains(type);
	}

	public static boolean isTransform(ItemValue type) {
		return getGroupA().contains(type);
	}
}
