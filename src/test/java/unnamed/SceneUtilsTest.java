package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SceneUtilsTest {

	@Test
	void updatingAModelPutsItsRecordUnderTheOpenProjectAndIntoTheController() {
		AppController controller = new AppController();
		Model model = new Model(Context2.getInstance());
		model.setId(42);
		Options scene = new Options();
		model.setDocument(scene);
		int children = Project.getCurrent().getDocument().getChildren().size();

		SceneUtils.updateNode(controller, model);

		assertEquals(1, controller.getChildren().size());
		Model record = (Model) controller.getChildren().get(0);
		assertNotSame(model, record);
		assertEquals(42, record.getId());
		assertSame(scene, record.getDocument());
		List<Document3> docs = Project.getCurrent().getDocument().getChildren();
		assertEquals(children + 1, docs.size());
		assertSame(record, docs.get(docs.size() - 1).getModel());
	}

	@Test
	void removingTellsTheRegisteredHandlersOnlyForAnObjectTheControllerHolds() {
		AppController controller = new AppController();
		Model model = new Model(Context2.getInstance());
		List<ChangeEvent> seen = new ArrayList<>();
		EventHandler handler = seen::add;
		Registry2.getInstance().register(handler);

		try {
			SceneUtils.removeNode(controller, model);
			assertTrue(seen.isEmpty());

			controller.put(model);
			SceneUtils.removeNode(controller, model);
		} finally {
			Registry2.getInstance().remove(handler);
		}
		assertTrue(controller.getChildren().isEmpty());
		assertEquals(1, seen.size());
		assertSame(model, seen.get(0).getSource());
		assertEquals(EventType.ITEM_REMOVED, seen.get(0).getType());
	}
}
