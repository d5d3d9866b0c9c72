package unnamed;

/** The measured values of a panel item: its three axes (x, y, z parts of each), its size and its lengths along its two axes (U, V). */
public enum MeasureKind implements Check {
	DIR_X_X, DIR_X_Y, DIR_X_Z, DIR_Y_X, DIR_Y_Y, DIR_Y_Z, DIR_Z_X, DIR_Z_Y, DIR_Z_Z, WIDTH, DEPTH, HEIGHT, LENGTH_U, LENGTH_V
}
