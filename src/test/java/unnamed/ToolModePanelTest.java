package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ToolModePanelTest {

	@AfterEach
	void reset() {
		LevelChecker.setLevel(null);
		App.thirdModeAvailable = false;
		App.fourthModeAvailable = false;
		Application.getInstance().select((Container2) null);
		ArrowOverlay.getInstance().mode = UnitMode.DEFAULT;
		ArrowOverlay.getInstance().setSnapping(false);
	}

	@Test
	void aViewerGetsTheTwoFirstModesAFullLicenceAllSeven() throws Exception {
		EventQueue.invokeAndWait(() -> {
			assertEquals(2, new ToolModePanel(new Workspace(), 24).getComponentCount());
			LevelChecker.setLevel(LicenseType.EXPERT);
			App.thirdModeAvailable = true;
			App.fourthModeAvailable = true;
			ToolModePanel panel = new ToolModePanel(new Workspace(), 24);
			assertEquals(7, panel.getComponentCount());
			assertSame(panel.getComponent(5), panel.getTranslateRadio());
		});
	}

	@Test
	void onATouchScreenThePanelStillSwitchesTheSecondMode() throws Exception {
		Feature.TOUCH_SCREEN.setEnabled(true);
		try {
			EventQueue.invokeAndWait(() -> {
				Workspace workspace = new Workspace();
				new App2().setWorkspace(workspace);
				new ToolModePanel(workspace, 24).setPanelEnabled(true);
				assertTrue(workspace.isSecondModeOn());
			});
		} finally {
			Feature.TOUCH_SCREEN.setEnabled(false);
		}
	}

	@Test
	void radiosSwitchModesAndRefreshFollowsTheWorkspaceAndTheActiveGroup() throws Exception {
		EventQueue.invokeAndWait(() -> {
			LevelChecker.setLevel(LicenseType.EXPERT);
			Workspace workspace = new Workspace();
			new App2().setWorkspace(workspace);
			ToolModePanel panel = new ToolModePanel(workspace, 24);
			JFrame frame = new JFrame();
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
			try {
				List<JRadioButton> radios = ComponentSearch.find(panel, JRadioButton.class);
				JRadioButton first = radios.get(0), second = radios.get(1), snap = radios.get(2), translate = radios.get(3),
						rotate = radios.get(4);
				second.doClick();
				assertTrue(workspace.isSecondModeOn());
				snap.doClick();
				assertTrue(ArrowOverlay.getInstance().isSnapping());
				translate.doClick();
				assertEquals(UnitMode.TRANSLATE, ArrowOverlay.getInstance().mode);

				panel.refreshSelections(null); // no group is active: moving and turning are off
				assertFalse(translate.isEnabled());
				assertFalse(rotate.isEnabled());

				GroupNode group = new GroupNode("g", "k");
				group.getDocument().addObject(new Page(Context2.getInstance(), null), -1);
				Application.getInstance().select(group);
				panel.refreshSelections(null);
				rotate.doClick();
				panel.refreshSelections("source");
				assertTrue(rotate.isEnabled() && rotate.isSelected());
				assertTrue(translate.isEnabled(), "rotating also moves (not strict)");
				assertTrue(java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(
						w -> ComponentSearch.find(w, QuantityPanel.class).stream().anyMatch(java.awt.Component::isShowing)),
						"the rotate handle shows its quantity panel");

				first.doClick();
				panel.setPanelEnabled(true);
				assertTrue(workspace.isSecondModeOn());
				assertFalse(second.isEnabled(), "with fewer than two items the second mode cannot be chosen");
				panel.refreshSelections("source"); // with a source: enabled while the views are not busy
				panel.setPanelEnabled(false);
				assertTrue(workspace.isFirstModeOn());
			} finally {
				frame.dispose();
			}
		});
	}
}
