package unnamed;

import geom.Matrix;

import java.util.function.Predicate;

/** One scan of the scene to render: its node tree, the document it is placed by, the camera it was taken from. */
public class RenderStep {
	private final FileNode node;
	private final Document4 document;
	private final Document4 camera;
	private final Matrix transform;

	public RenderStep(FileNode node, Document4 document, Document4 camera, Matrix transform) {
		this.node = node;
		this.document = document;
		this.camera = camera;
		this.transform = transform;
	}

	public FileNode getNode() {
		return node;
	}

	public Document4 getDocument() {
		return document;
	}

	public Document4 getCamera() {
		return camera;
	}

	public Matrix getTransform() {
		return transform;
	}

	/** The filter this step's nodes are drawn through: the layer's own, as the step adds none. */
	public RenderFilter buildFilter(RenderFilter layerFilter) {
		return layerFilter;
	}

	/** The entry test of this step: the given one, as the step adds none (null: every entry). */
	public Predicate<FileEntry2> buildPredicate(Predicate<FileEntry2> extra) {
		return extra;
	}

	/** Hands each node holding entries to the visitor; a false answer stops the walk and the step ends as ABORT. */
	public PublishResult apply(Predicate<Prefs> visitor) {
		boolean[] stopped = {false};
		node.visit(n -> {
			if (stopped[0] || !visitor.test(n)) {
				stopped[0] = true;
				return false;
			}
			return true;
		});
		return stopped[0] ? PublishResult.ABORT : PublishResult.SUCCESS;
	}
}
