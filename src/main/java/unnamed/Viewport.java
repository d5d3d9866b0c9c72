package unnamed;

import geom.DoublePair;
import geom.Matrix;
import geom.Vector33;

/** A view from an eye point all around (no orientation: the whole sphere), at a pixel scale. */
public class Viewport implements RenderView, RenderFilter {
	private final Vector33 eye;
	private final Matrix orientation;
	private final double pixelScale;

	public Viewport(Vector33 eye, Matrix orientation, double pixelScale) {
		this.eye = eye;
		this.orientation = orientation;
		this.pixelScale = pixelScale;
	}

	public Vector33 getEye() {
		return eye;
	}

	public Matrix getOrientation() {
		return orientation;
	}

	public double getPixelScale() {
		return pixelScale;
	}

	@Override
	public DoublePair getSize() {
		return new DoublePair(2 * Math.PI, Math.PI);
	}

	/** An all-round view sees every node that holds points. */
	@Override
	public boolean test(Prefs node) {
		return !(node instanceof FileNode) || ((FileNode) node).getItemCount() > 0;
	}

	@Override
	public ProjectionType getProjectionType() {
		return ProjectionType.EYE_BASED;
	}
}
