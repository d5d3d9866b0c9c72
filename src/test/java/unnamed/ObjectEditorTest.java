package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import geom.Matrix;
import geom.Matrix4;

class ObjectEditorTest {

	/** An object placed at (1, 2, 3); it keeps the transforms it is given. */
	static class Placed implements Document2 {
		final List<Matrix> applied = new ArrayList<>();

		public String getName() {
			return "box";
		}

		public long getTimestamp() {
			return 0;
		}

		public PropertyMap getDefaultAttributes() {
			return new PropertyMap();
		}

		public Matrix4 getDefaultTransform() {
			Matrix4 m = new Matrix4();
			m.m03 = 1;
			m.m13 = 2;
			m.m23 = 3;
			return m;
		}

		public Matrix4 applyTransform(Matrix m, PropertyMap attributes, boolean relative, boolean notify, boolean record) {
			applied.add(new Matrix(m));
			return new Matrix4(m);
		}

		public Matrix4 applyAnchorTransform(Matrix m, PropertyMap attributes, boolean notify, boolean record) {
			return new Matrix4(m);
		}
	}

	private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			} else if (child instanceof Container && !(child instanceof javax.swing.JComboBox)) {
				find((Container) child, type, found);
			}
		}
		return found;
	}

	@Test
	void addStepThenOkSavesTheSceneAndResetsObjects() throws Exception {
		AppController controller = new AppController();
		Placed box = new Placed();
		controller.getObjects().add(box);
		ObjectEditor[] editor = new ObjectEditor[1];
		SwingUtilities.invokeAndWait(() -> {
			editor[0] = new ObjectEditor(controller, null);
			List<JTextField> fields = find(editor[0].getContentPane(), JTextField.class, new ArrayList<>());
			fields.get(0).setText("scene 1");
			fields.get(1).setText("2");
			fields.get(2).setText("note");
			List<JButton> buttons = find(editor[0].getContentPane(), JButton.class, new ArrayList<>());
			buttons.get(2).doClick(); // add step
			assertEquals(1, editor[0].table.getRowCount());
			buttons.get(buttons.size() - 2).doClick(); // ok
		});
		Preset scene = controller.getDefaultScene();
		assertTrue(controller.getScenes().contains(scene));
		assertEquals("scene 1", scene.getName());
		assertEquals(1, scene.getElements().size());
		RouteRecord step = scene.getElements().get(0);
		assertEquals(1.0, step.getPosition().x, 1e-6);
		assertEquals(3.0, step.getPosition().z, 1e-6);
		assertEquals(2L, step.getDuration()); // milliseconds, the first unit
		assertEquals("note", step.getNote());
		assertSame(box, editor[0].getObjectsByName().get("box"));
		assertEquals(1, box.applied.size());
		assertTrue(box.applied.get(0).equals(new Matrix()));
		SwingUtilities.invokeAndWait(() -> editor[0].dispose());
	}
}
