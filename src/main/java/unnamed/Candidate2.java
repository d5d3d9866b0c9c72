package unnamed;

import java.util.List;
import java.util.Map;

/** Refines a segmented item found by LayoutSolver: each of its two ends is pushed outwards to where the item stops. */
public final class Candidate2 {

	private Candidate2() {
	}

	/** The number of ends that moved; -1 if the refinement was cancelled. */
	public static int refine(SolverState state, LayoutSolver.Element2 element, List<ItemSpec> specs, boolean grouped, int depth,
			Map<FileNode, FileNode> overrides, boolean update, boolean notify, boolean insert, String label) {
		int moved = 0;
		for (int end = 0; end < 2; end++) {
			if (LayoutSolver.refineSegments(end, element, specs, state.getItems(), state.view, grouped, depth, insert, null, state, label)) {
				moved++;
			}
		}
		return state.isCancelled() ? -1 : moved;
	}
}
