package unnamed;

import model.LayoutModel;

/** Where the program's data comes from. */
public class DataSource {

	/** A new, empty layout. */
	public static LayoutModel createLayoutModel() {
		return new LayoutModel();
	}

	// what fills a tree node from the source's files, in order
	private final java.util.List<Loader> loaders = new java.util.concurrent.CopyOnWriteArrayList<>();

	public void addLoader(Loader loader) {
		loaders.add(loader);
	}

	public Loader[] getLoaders() {
		return loaders.toArray(new Loader[0]);
	}

	/** The scene the source's groups are shown in. */
	private final org.jogamp.java3d.BranchGroup scene = new org.jogamp.java3d.BranchGroup();
	{
		scene.setCapability(org.jogamp.java3d.Group.ALLOW_CHILDREN_EXTEND);
		scene.setCapability(org.jogamp.java3d.Group.ALLOW_CHILDREN_WRITE);
		scene.setCapability(org.jogamp.java3d.Group.ALLOW_CHILDREN_READ);
	}

	public org.jogamp.java3d.BranchGroup getScene() {
		return scene;
	}

	/** Shows the group (holding the node's points when it has none yet) and records it in the change. */
	public void attach(PointCloudNode node, org.jogamp.java3d.BranchGroup group, ChangeSet change) {
		if (node != null && node.getParent() == null) {
			group.addChild(node);
		}
		group.setCapability(org.jogamp.java3d.BranchGroup.ALLOW_DETACH);
		scene.addChild(group);
		change.added(group);
	}

	/** Takes the group out of the scene and records it in the change. */
	public void detach(PointCloudNode node, org.jogamp.java3d.BranchGroup group, ChangeSet change) {
		if (scene.indexOfChild(group) >= 0) {
			scene.removeChild(group);
			change.removed(group);
		}
	}
}
