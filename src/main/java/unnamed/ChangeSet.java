package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.BranchGroup;

/** The scene groups one change added and removed. */
public class ChangeSet {
	private final List<BranchGroup> added = new ArrayList<>();
	private final List<BranchGroup> removed = new ArrayList<>();

	public void added(BranchGroup group) {
		added.add(group);
	}

	public void removed(BranchGroup group) {
		removed.add(group);
	}

	public List<BranchGroup> getAdded() {
		return added;
	}

	public List<BranchGroup> getRemoved() {
		return removed;
	}
}
