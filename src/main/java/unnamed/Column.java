package unnamed;

/** The columns of an import file, named as in its header line. */
public enum Column {
	filename, index, x1, y1, x2, y2, x3, y3, x4, y4, status, equipment, extra_equipment, path
}
