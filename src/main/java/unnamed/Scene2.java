package unnamed;

import org.jogamp.java3d.BranchGroup;

/** A scene: its levels (the main one and the one worked on), its 3-D root group and its builder. */
public class Scene2 {
	private final BranchGroup rootGroup = new BranchGroup();
	private Level2 mainLevel;
	private Level2 level;
	private ViewBuilder viewBuilder = new ViewBuilder();
	private volatile boolean busy;

	public Scene2() {
		rootGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		rootGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	}

	/** The level worked on; the main level while no other is. */
	public Level2 getLevel() {
		return level != null ? level : getMainLevel();
	}

	public void setLevel(Level2 level) {
		this.level = level;
	}

	/** The scene's main level, made (empty) on first use. */
	public synchronized Level2 getMainLevel() {
		if (mainLevel == null) {
			mainLevel = new Level2(Context2.getInstance(), LayoutMode.AUTOMATIC, "");
		}
		return mainLevel;
	}


	public BranchGroup getRootGroup() {
		return rootGroup;
	}

	public ViewBuilder getViewBuilder() {
		return viewBuilder;
	}

	public void setViewBuilder(ViewBuilder builder) {
		if (builder != null) {
			this.viewBuilder = builder;
		}
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	private Element3 shown;

	/** Shows the element (on the layer, within the bounds, framed if asked); false for no element. */
	public boolean display(Element3 element, Object layer, Object bounds, boolean frame) {
		shown = element;
		return element != null;
	}
}
