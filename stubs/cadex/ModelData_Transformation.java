// Stand-in for the CAD Exchanger SDK (not served here): a 3x4 placement matrix, identity when new.
package cadex;

public class ModelData_Transformation {
	private final double[][] data = { { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 0, 1, 0 } };

	public ModelData_Transformation() {
	}

	/** Rows of three rotation values and a translation. */
	public ModelData_Transformation(double[][] rows) {
		for (int i = 0; i < 3; i++) {
			System.arraycopy(rows[i], 0, data[i], 0, 4);
		}
	}

	public double Data(int row, int column) {
		return data[row][column];
	}

	/** Moves the point held in x[0], y[0], z[0]. */
	public void Transform(double[] x, double[] y, double[] z) {
		double px = x[0], py = y[0], pz = z[0];
		x[0] = data[0][0] * px + data[0][1] * py + data[0][2] * pz + data[0][3];
		y[0] = data[1][0] * px + data[1][1] * py + data[1][2] * pz + data[1][3];
		z[0] = data[2][0] * px + data[2][1] * py + data[2][2] * pz + data[2][3];
	}

	/** other applied first, then this one: this * other. */
	public ModelData_Transformation Multiplied(ModelData_Transformation other) {
		double[][] rows = new double[3][4];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				double sum = j == 3 ? data[i][3] : 0;
				for (int k = 0; k < 3; k++) {
					sum += data[i][k] * other.data[k][j];
				}
				rows[i][j] = sum;
			}
		}
		return new ModelData_Transformation(rows);
	}
}
