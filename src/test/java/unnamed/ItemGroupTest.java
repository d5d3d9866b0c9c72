package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ItemGroupTest {

	@Test
	void groupKeepsEachItemOnceAndCountsThem() {
		Options a = new Options();
		Options b = new Options();
		ItemGroup g = new ItemGroup(ViewMode.POINT_CLOUD, List.of(a, b, a));
		assertEquals("POINT_CLOUD", g.getName());
		assertEquals(2, g.getValue(PropertyKey3.NUM_CAMPAIGNS));
		assertEquals(List.of(a, b), g.getValue(PropertyKey3.CAMPAIGN_LIST));
		assertEquals(AccessState.READ_ONLY, g.accessFor(PropertyKey3.NUM_CAMPAIGNS, null));
	}

	@Test
	void treeHasTheGroupThenANodePerItem() {
		Options a = new Options();
		ItemGroup g = new ItemGroup("g", ViewMode.AUTOLOAD, new ArrayList<>(List.of(a)));
		TreeNode root = g.buildRoot(true);
		assertEquals(2, root.getChildCount());
		assertSame(g, ((NodeWalker) root.getChildAt(0)).getElement());
		assertSame(a, ((TreeNode) root.getChildAt(1)).getUserObject());
		assertTrue(((TreeNode) root.getChildAt(1)).isExpanded());
		assertFalse(((TreeNode) new ItemGroup("g", ViewMode.AUTOLOAD, List.of(a)).buildRoot(false)).isExpanded());
	}

	@Test
	void levelGroupListsNoItemNodes() {
		ItemGroup g = new ItemGroup("g", ViewMode.LEVEL, List.of(new Options()));
		assertEquals(1, g.buildRoot(false).getChildCount());
		assertEquals("g", ((NamedKeyResult) g.getNodes(null).iterator().next()).getKey().getName());
	}
}
