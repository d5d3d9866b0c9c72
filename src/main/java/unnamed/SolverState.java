package unnamed;

import geom.Vector3;
import geom.Vector33;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** What one run of LayoutSolver works with: the point data, where to look, the hints it was given and its log. */
public class SolverState extends ProgressMonitor {
	public final Context context;
	public final RefineOptions view = new RefineOptions();
	public Path outputPath;
	public Object pending;
	public boolean ready;
	public Cylinder cachedItem;
	public boolean traceOn, groupOn;
	public Vector3 anchorA;
	public Options anchorB;
	public Vector33 sizeA, sizeB;
	public double scaleC, scaleD;
	private Vector33 origin;
	private Options options;
	private List<SceneElement> items = new ArrayList<>();

	public SolverState(Context context, boolean shown, double minRadius, double maxRadius) {
		this.context = context;
		view.setView(shown, minRadius, maxRadius);
	}

	/** Where to look and in which document's frame. */
	public void configure(Vector33 origin, Options options) {
		this.origin = origin;
		this.options = options;
	}

	public void setItems(List<SceneElement> items) {
		this.items = items == null ? new ArrayList<>() : items;
	}

	public List<SceneElement> getItems() {
		return items;
	}

	@Override
	public boolean isCancelled() {
		return context != null && context.isCancelled();
	}

	/** The point to look around, in the frame of the given document: the configured origin. */
	public Vector33 findAnchor(Options target) {
		return origin == null ? null : toFrame(origin, target);
	}

	/** The low bound to cut an item to along its axis; null for none. */
	public Vector33 findLowBound(Options target) {
		return sizeA == null ? null : toFrame(sizeA, target);
	}

	public Vector33 findHighBound(Options target) {
		return sizeB == null ? null : toFrame(sizeB, target);
	}

	/** The point of the configured document moved into the target document's frame. */
	private Vector33 toFrame(Vector33 point, Options target) {
		if (options == null || target == null || options == target) {
			return new Vector33(point);
		}
		Vector33 p = new Vector33(point);
		options.getTransform(false).transform(p);
		target.getTransform(true).transform(p);
		return p;
	}
}
