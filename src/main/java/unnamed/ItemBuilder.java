package unnamed;

import geom.Vector3;
import geom.Vector33;

import java.nio.file.Path;
import java.util.List;

/** Builds an item from the points around a start point, with a cylinder fit whose first axis guess is a direction. */
public final class ItemBuilder {

	private ItemBuilder() {
	}

	/** The cylinder fitted to the points in a box round the start (width across, twice that along the direction); null if none fits. */
	public static Cylinder build(Vector33 start, Vector3 direction, double maxAngle, double width, List<SceneElement> elements,
			List<ItemSpec> specs, Options options, Document3 document, boolean grouped, int depth, Path outputDir, String prefix,
			RefineOptions view, HelpInfo log, String label) {
		FrameSet frame = new FrameSet();
		frame.setOrigin(start);
		frame.setAxis(direction, true);
		List<Object> shapes = List.of(new patch.Wrapper(PrimitiveShape.build(frame, options, width, width, 2 * width)));
		Candidate candidate = new Candidate(frame, prefix, view.getMinRadius(), view.getMaxRadius(), SpacingUtil.stepFor(width / 2), width,
				Environment.collectCandidates(shapes, elements, specs, options, grouped, depth, null, 0, Node::new, null, 0, 1));
		candidate.solve();
		if (candidate.getFit() == null) {
			return null;
		}
		log.record(label, prefix + candidate.getInliers().size(), false);
		return LayoutSolver.createItem(candidate.getFit().getKey()[0], candidate.getFit().getKey()[1], options, candidate.getFit().getValue());
	}
}
