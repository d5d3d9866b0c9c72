package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jogamp.java3d.BranchGroup;
import org.junit.jupiter.api.Test;

class ItemViewTest {

	@Test
	void addAndRemoveShowAndHideTheGroup() {
		DataSource source = new DataSource();
		BranchGroup group = new BranchGroup();
		ItemView view = new ItemView(null, null, source, null, null, group, new ViewState("a"), (short) 1);
		ChangeSet added = new ChangeSet();
		view.fireAdd(added);
		assertEquals(group, source.getScene().getChild(0));
		assertEquals(1, added.getAdded().size());
		ChangeSet removed = new ChangeSet();
		view.fireRemove(removed);
		assertEquals(0, source.getScene().numChildren());
		assertEquals(1, removed.getRemoved().size());
	}

	@Test
	void matchesOnlyTheSameStateWithTheSameFlags() {
		ItemView view = new ItemView(null, null, null, null, null, new BranchGroup(), new ViewState("a"), (short) 1);
		assertTrue(view.matchesState(new ViewState("a"), (short) 1));
		assertFalse(view.matchesState(new ViewState("a"), (short) 2));
		assertFalse(view.matchesState(new ViewState("b"), (short) 1));
	}
}
