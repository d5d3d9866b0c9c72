package unnamed;

import java.util.List;

/** A render layer seen through a viewport, for the view of the given index (-1: none). */
public class RenderPass extends RenderLayer {
	private final Viewport viewport;
	private final int index;

	public RenderPass(Viewport viewport, List<RenderStep> steps, int index) {
		super(steps, viewport, null);
		this.viewport = viewport;
		this.index = index;
	}

	public Viewport getViewport() {
		return viewport;
	}

	public int getIndex() {
		return index;
	}
}
