package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Vector33;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EditorPanelTest {

	private static EditorPanel panel(Action owner) throws Exception {
		EditorPanel[] made = new EditorPanel[1];
		SwingUtilities.invokeAndWait(() -> made[0] = new EditorPanel(Context2.getInstance(), null, owner));
		return made[0];
	}

	@Test
	void elementActionIsPassedToTheProgram() throws Exception {
		App2 app = new App2();
		List<Object> arguments = new ArrayList<>();
		app.addCommandListener((command, argument) -> {
			if (command == CommandType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT) {
				arguments.add(argument);
			}
		});
		EditorPanel panel = panel(new Action(Context2.getInstance(), false, true, ViewKind.POV));
		Element3 element = new Element3() {
			public String getName() {
				return "wall";
			}

			public Options getOptions() {
				return null;
			}

			public boolean write(FileFormat format, java.nio.file.Path target, MessageView view) {
				return false;
			}
		};
		panel.requestElementAction(element);
		assertSame(element, arguments.get(0));
		assertTrue(((PropertyMap) arguments.get(arguments.size() - 1)).containsValue(element));

		arguments.clear();
		panel(null).requestElementAction(element);
		assertSame(element, arguments.get(0), "a panel without an action passes it through its view");
	}

	@Test
	void renderToScalesTheOffsetByTheZoom() throws Exception {
		EditorPanel panel = panel(null);
		panel.getView().getCamera().setZoom(2.0);
		panel.renderTo(new Vector33(1, 1, 0), null, 3, 4);
		Vector33 centre = panel.getView().getCentre();
		assertEquals(7.0, centre.x, 1e-9);
		assertEquals(9.0, centre.y, 1e-9);
	}
}
