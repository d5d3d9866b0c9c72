package unnamed;

/** The result of a fit: how far, root mean square, the points lie from what was fitted. */
public interface FitRecord {
	double getError();
}
