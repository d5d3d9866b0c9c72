package unnamed;

/** The kinds of scan data a view can show. */
public enum ScanFormat {
	SCAN, UHD, SCANUHD
}
