package unnamed;

/** The scan kinds a view can switch between. */
public enum ScanMode {
	SCAN, UHD, SCANUHD
}
