package unnamed;

import geom.DoublePair;
import geom.Matrix;

import java.util.function.Predicate;

/** A view limited to the angles of its ViewParams, drawn with the given projection. */
public class FisheyeView implements RenderView, RenderFilter {
	private final ViewParams params;
	private final Matrix orientation;
	private final double pixelScale;
	private final double margin;
	private final Predicate<Prefs> exclude;
	private final ProjectionType projection;

	public FisheyeView(ViewParams params, Matrix orientation, double pixelScale, double margin, Predicate<Prefs> exclude, ProjectionType projection) {
		this.params = params;
		this.orientation = orientation;
		this.pixelScale = pixelScale;
		this.margin = margin;
		this.exclude = exclude;
		this.projection = projection;
	}

	public ViewParams getParams() {
		return params;
	}

	@Override
	public DoublePair getSize() {
		return new DoublePair(2 * params.halfWidth + margin, 2 * params.halfHeight + margin);
	}

	@Override
	public boolean test(Prefs node) {
		return !exclude.test(node);
	}

	@Override
	public ProjectionType getProjectionType() {
		return projection;
	}
}
