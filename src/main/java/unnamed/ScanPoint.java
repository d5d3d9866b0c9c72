package unnamed;

/** A point a processing job caches: where it is (x, y, z), where in the job's frame (u, v, w) and its number. */
public class ScanPoint {
	private final double x, y, z, u, v, w;
	private final int index;

	public ScanPoint(double x, double y, double z, double u, double v, double w, int index) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.u = u;
		this.v = v;
		this.w = w;
		this.index = index;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public double getU() {
		return u;
	}

	public double getV() {
		return v;
	}

	public double getW() {
		return w;
	}

	/** The point's number; -1 for one that is not to be kept. */
	public int getIndex() {
		return index;
	}
}
