package unnamed;

/** Small value holders shared by several classes. */
public class Holder {

	/** The settings registry. */
	public static final Settings settings = new Settings();

	/** A pair of doubles: a range from x to y, or a point. */
	public static class Range {
		public double x;
		public double y;

		public Range(double x, double y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public String toString() {
			return "(" + x + ", " + y + ")";
		}
	}

	/** Three floats, e.g. a colour's red, green and blue parts. */
	public static class Vector3 {
		public float x;
		public float y;
		public float z;

		public Vector3(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public float getZ() {
			return z;
		}
	}
}
