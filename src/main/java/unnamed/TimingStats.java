package unnamed;

import java.util.List;

/** What a render pass has to draw: the nodes and points its filter lets through, against a target count. */
public class TimingStats {
	private final int maxNodes;
	private final List<RenderStep> steps;
	private RenderFilter filter;
	private long target;

	public TimingStats(int maxNodes, List<RenderStep> steps) {
		this.maxNodes = maxNodes;
		this.steps = steps;
	}

	public void setFilter(RenderFilter filter) {
		this.filter = filter;
	}

	public void setTarget(long target) {
		this.target = target;
	}

	/** The nodes drawn, at most maxNodes per step. */
	public long getIndexSize() {
		long count = 0;
		for (RenderStep step : steps) {
			long[] n = {0};
			step.getNode().visit(node -> {
				if (n[0] < maxNodes && (filter == null || filter.test(node))) {
					n[0]++;
				}
				return n[0] < maxNodes;
			});
			count += n[0];
		}
		return count;
	}

	/** The points of the nodes drawn (a node let through counts with the nodes below it). */
	public long getPixelCount() {
		long count = 0;
		for (RenderStep step : steps) {
			long[] n = {0};
			step.getNode().visit(node -> {
				if (filter == null || filter.test(node)) {
					n[0] += node.getPointCount();
					return false;
				}
				return true;
			});
			count += n[0];
		}
		return count;
	}

	/** The points drawn as a share of the target. */
	public double getTargetRatio() {
		return target == 0 ? 0 : (double) getPixelCount() / target;
	}
}
