package unnamed;

import geom.Matrix;

/** Text forms of arrays and matrices. */
public class Arrays2 {

	/** The matrix as a YAML list of its four rows. */
	public static String toYaml(Matrix m) {
		StringBuilder s = new StringBuilder("[");
		for (int row = 0; row < 4; row++) {
			s.append(row == 0 ? "[" : ", [");
			for (int column = 0; column < 4; column++) {
				s.append(column == 0 ? "" : ", ").append(m.getElement(row, column));
			}
			s.append("]");
		}
		return s.append("]").toString();
	}
}
