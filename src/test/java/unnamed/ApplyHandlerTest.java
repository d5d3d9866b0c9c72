package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.function.Function;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** ApplyHandler, FlushHandler and ClearHandler: a moved slider of the control panel is written to the level's dimensions. */
class ApplyHandlerTest {
	private final DimensionsModel dimensions = new DimensionsModel();
	private ControlPanel panel;

	@BeforeEach
	void open() throws Exception {
		App2 app = new App2();
		Workspace workspace = new Workspace();
		app.setWorkspace(workspace);
		workspace.getSession().getScene().getMainLevel().open(new Element3() {
			public String getName() {
				return "plan";
			}

			public Options getOptions() {
				return null;
			}

			public boolean write(FileFormat format, java.nio.file.Path target, MessageView view) {
				return false;
			}

			public DimensionsModel getDimensions() {
				return dimensions;
			}
		}, null, null);
		SwingUtilities.invokeAndWait(() -> panel = new ControlPanel(null, workspace));
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(panel::dispose);
	}

	private static JSlider sliderWith(Container root, Class<?> handler) {
		for (Component c : root.getComponents()) {
			if (c instanceof JSlider && Arrays.stream(((JSlider) c).getChangeListeners()).anyMatch(handler::isInstance)) {
				return (JSlider) c;
			}
			if (c instanceof Container) {
				JSlider found = sliderWith((Container) c, handler);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void move(Class<?> handler, int value, Function<DimensionsModel, Float> read, float expected) throws Exception {
		SwingUtilities.invokeAndWait(() -> sliderWith(panel.getContentPane(), handler).setValue(value));
		assertEquals(expected, read.apply(dimensions), 1e-6);
	}

	@Test
	void thicknessSliderWritesTheThickness() throws Exception {
		move(ApplyHandler.class, 7, DimensionsModel::getThickness, 0.7f);
	}

	@Test
	void heightSliderWritesTheHeight() throws Exception {
		move(FlushHandler.class, 120, DimensionsModel::getHeight, 1.2f);
	}

	@Test
	void countSliderWritesTheCount() throws Exception {
		move(ClearHandler.class, 4, DimensionsModel::getCount, 0.04f);
	}
}
