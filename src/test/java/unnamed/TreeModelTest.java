package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TreeModelTest {

	private static Model document(String name) {
		Model model = new Model(Context2.getInstance());
		model.setName(name, false);
		return model;
	}

	private final List<String> heard = new ArrayList<>();

	@Test
	void tableRowsFollowTheRebuiltTreeBeforeTheTableHearsOfIt() {
		TreeModel model = new TreeModel(null, null, List.of(document("Rent"), document("Food")));
		TreeNode rows = model.rootNode();
		assertEquals(2, rows.getChildCount());
		assertEquals("Food", new TreeTableModel(rows, new String[] { "name" }).getValueAt(rows.getChildAt(1), 0));

		NodeListener table = new NodeListener() {
			public void onCreate(EventArgs args) {
			}

			public void onUpdate(EventArgs args) {
			}

			public void onDelete(EventArgs args) {
			}

			public void onMove(EventArgs args) {
				heard.add("move " + rows.getChildCount());
			}

			public void onRestore(EventArgs args) {
				heard.add("restore " + rows.getChildCount());
			}
		};
		model.setTable(table);
		TreeModel other = new TreeModel(null, null, null);
		other.addListener(table);
		other.addListener(table);
		assertEquals(1, other.getListeners().length);
		model.buildTree(List.of(document("Rent"), document("Food"), document("Fuel")));
		model.fireMoved(new EventContext());
		model.fireRestored(new EventContext());
		assertEquals(List.of("move 3", "restore 3"), heard);
	}
}
