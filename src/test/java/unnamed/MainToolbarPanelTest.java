package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainToolbarPanelTest {

	private Workspace workspace;
	private DockableView2 dockView;
	private final List<CommandType> fired = new ArrayList<>();

	@BeforeEach
	void setUp() throws Exception {
		// tests start behind the licence check
		LevelChecker.setLevel(LicenseType.STANDARD);
		FeatureFlag.view3D.setEnabled(true);
		new App2().addCommandListener((command, argument) -> fired.add(command));
		workspace = new Workspace();
		SwingUtilities.invokeAndWait(() -> {
			dockView = new DockableView2(workspace, "t", "s", 8, "view3d");
			EntryRegistry.getItems().add(dockView);
		});
	}

	@AfterEach
	void tearDown() {
		EntryRegistry.getItems().clear();
		FeatureFlag.view3D.setEnabled(false);
		LevelChecker.setLevel(null);
	}

	private MainToolbarPanel build() throws Exception {
		MainToolbarPanel[] panel = new MainToolbarPanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = new MainToolbarPanel(workspace, 24));
		return panel[0];
	}

	@Test
	void dockToggleActivatesTheViewAndApplyRunsItsUpdate() throws Exception {
		MainToolbarPanel panel = build();
		// layout toggle, apply button, dock toggle, ...
		JToggleButton dock = (JToggleButton) panel.getComponent(2);
		JButton apply = (JButton) panel.getComponent(1);
		SwingUtilities.invokeAndWait(() -> {
			dock.doClick();
			assertTrue(workspace.getViewManager().isViewActive(dockView));
			assertTrue(dockView.getView().isActiveView());
			fired.clear();
			apply.doClick();
			assertEquals(List.of(CommandType.UPDATE_3DVIEW), fired);
			dock.doClick();
		});
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(workspace.getViewManager().isViewActive(dockView));
		assertFalse(dockView.getView().isActiveView());
		// with no entries there is no dock toggle, and the buttons after it are still added
		int count = panel.getComponentCount();
		EntryRegistry.getItems().clear();
		assertEquals(count - 1, build().getComponentCount());
	}

	@Test
	void dividerButtonsSwitchBetweenTheViews() throws Exception {
		MainToolbarPanel panel = build();
		SwingUtilities.invokeAndWait(() -> {
			panel.attachDividerButtons();
			BasicSplitPaneUI ui = (BasicSplitPaneUI) panel.getSplitPane().getUI();
			JButton left = (JButton) ui.getDivider().getComponent(0);
			JButton right = (JButton) ui.getDivider().getComponent(1);
			left.doClick();
			assertTrue(panel.layoutToggle.isSelected());
			assertFalse(left.isVisible());
			assertTrue(right.isVisible());
			right.doClick();
			assertFalse(panel.layoutToggle.isSelected());
			assertTrue(left.isVisible());
			assertFalse(right.isVisible());
			panel.toggleLayoutButton();
			assertTrue(EntryRegistry.isLayoutSelected());
		});
	}

	@Test
	void optionToggleSwitchesTheSmartOption() throws Exception {
		FeatureFlag.MSCREATOR.setEnabled(true);
		AppSettings.dualPaneEnabled = true;
		try {
			MainToolbarPanel panel = build();
			Component option = panel.getComponent(panel.getComponentCount() - 1);
			boolean before = workspace.isOptionActive();
			SwingUtilities.invokeAndWait(() -> {
				((JToggleButton) option).doClick();
				panel.syncOptionToggle();
			});
			assertEquals(!before, workspace.isOptionActive());
			assertEquals(workspace.isOptionActive(), ((JToggleButton) option).isSelected());
		} finally {
			FeatureFlag.MSCREATOR.setEnabled(false);
		}
	}

	@Test
	void statusToggleResetsTheViews() throws Exception {
		AppSettings.shadowsEnabledFlag = true;
		MainToolbarPanel panel = build();
		JToggleButton status = (JToggleButton) panel.getComponent(3);
		dockView.getView().getCamera().setZoom(3f);
		SwingUtilities.invokeAndWait(status::doClick);
		assertEquals(geom.Camera.DEFAULT_ZOOM, dockView.getView().getCamera().getZoom());
	}

	@Test
	void withoutLicenceTheDockToggleIsDisabled() throws Exception {
		MainToolbarPanel panel = build();
		LevelChecker.setLevel(null);
		SwingUtilities.invokeAndWait(panel::refreshState);
		assertNotNull(panel.getComponent(2));
		assertFalse(panel.getComponent(2).isEnabled());
	}
}
