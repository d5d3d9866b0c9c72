package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class TreeNode3Test {

	private static Model document(String name) {
		Model model = new Model(Context2.getInstance());
		model.setName(name, false);
		return model;
	}

	@Test
	void removedDocumentLosesItsRowAndOthersKeepTheirs() {
		Model rent = document("Rent");
		Model food = document("Food");
		TreeModel model = new TreeModel(null, null, List.of(rent, food));
		TreeNode3 root = model.rootNode;

		root.removeItem(rent);
		assertNull(root.findChild(rent));
		assertSame(food, root.findChild(food).getItem());
		assertEquals(1, model.rootNode().getChildCount());
	}

	@Test
	void textOfAValueTheItemLacksIsEmpty() {
		TreeNode3 node = new TreeNode3(null);
		node.setItem(document("Rent"));
		assertEquals("Rent", node.getText("name"));
		assertEquals("", node.getText("colour"));
	}
}
