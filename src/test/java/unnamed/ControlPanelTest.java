package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ControlPanelTest {
	private App2 app;
	private Workspace workspace;
	private final DimensionsModel dimensions = new DimensionsModel();
	private ControlPanel panel;

	@BeforeEach
	void open() throws Exception {
		app = new App2();
		workspace = new Workspace();
		app.setWorkspace(workspace);
		Element3 element = new Element3() {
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
		};
		workspace.getSession().getScene().getMainLevel().open(element, null, null);
	}

	private void build() throws Exception {
		SwingUtilities.invokeAndWait(() -> panel = new ControlPanel(null, workspace));
	}

	@AfterEach
	void close() throws Exception {
		FeatureFlag.POCFeatures.setEnabled(false);
		SwingUtilities.invokeAndWait(panel::dispose);
	}

	@Test
	void modeButtonsSwitchTheModeAndWriteTheLevelsDimensions() throws Exception {
		build();
		List<JRadioButton> modes = ComponentSearch.find(panel.getContentPane(), JRadioButton.class);
		SwingUtilities.invokeAndWait(() -> modes.get(1).doClick());
		assertTrue(workspace.isModeSelected());
		assertTrue(dimensions.isSecondMode());
		assertFalse(dimensions.isFirstMode());

		SwingUtilities.invokeAndWait(() -> modes.get(2).doClick());
		assertFalse(workspace.isModeSelected());
		assertFalse(dimensions.isFirstMode() || dimensions.isSecondMode() || dimensions.isThirdMode());
	}

	@Test
	void displaySlidersPassTheirValuesToTheApplication() throws Exception {
		build();
		SwingUtilities.invokeAndWait(() -> {
			panel.opacitySlider.setValue(40);
			panel.shadeSlider.setValue(75);
			panel.metricMaxSlider.setValue(5);
			panel.metricMinSlider.setValue(3);
		});
		assertEquals(0.4, app.getPrimaryValue(), 1e-9);
		assertEquals(0.75, app.getScaleValue(), 1e-9);
		assertEquals(5.0, app.getRatioValue(), 1e-9);
		assertEquals(3.0, app.getUnlockedValue(), 1e-9);
	}

	@Test
	void settingsTabComesWithItsFeatureAndRestoresTheDefaults() throws Exception {
		build();
		int plain = ComponentSearch.find(panel.getContentPane(), JTabbedPane.class).get(0).getTabCount();
		SwingUtilities.invokeAndWait(panel::dispose);

		FeatureFlag.POCFeatures.setEnabled(true);
		build();
		JTabbedPane tabs = ComponentSearch.find(panel.getContentPane(), JTabbedPane.class).get(0);
		assertEquals(plain + 1, tabs.getTabCount());
		PopupPanel settings = ComponentSearch.find(tabs, PopupPanel.class).get(0);
		AppSettings.restoreDefaults();
		int before = AppSettings.sliderB;
		AppSettings.sliderB = before - 7;
		JButton restore = ComponentSearch.find(settings, JButton.class).stream().filter(b -> b.getParent() == settings).findFirst().get();
		SwingUtilities.invokeAndWait(restore::doClick);
		assertEquals(before, AppSettings.sliderB);
	}
}
