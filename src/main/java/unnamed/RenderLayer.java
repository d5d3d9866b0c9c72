package unnamed;

import geom.Matrix;

import java.util.List;

/** The steps drawn together into one image, the filter choosing their nodes, and the layer's transform. */
public class RenderLayer {
	private final List<RenderStep> steps;
	private final RenderFilter filter;
	private final Matrix transform;

	public RenderLayer(List<RenderStep> steps, RenderFilter filter, Matrix transform) {
		this.steps = steps;
		this.filter = filter;
		this.transform = transform;
	}

	public List<RenderStep> getSteps() {
		return steps;
	}

	public RenderFilter getFilter() {
		return filter;
	}

	public Matrix getTransform() {
		return transform;
	}
}
