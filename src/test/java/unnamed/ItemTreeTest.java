package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ItemTreeTest {

	@Test
	void getNodeGivesTheRootsChildOfTheKeyElseTheRoot() {
		ItemTree tree = new ItemTree(null);
		EntryProvider child = new EntryProvider(tree);
		child.setKey("site");
		tree.getRootNode().addChild(child);
		assertSame(child, tree.getNode("site"));
		assertSame(tree.getRootNode(), tree.getNode("gone"));
	}
}
