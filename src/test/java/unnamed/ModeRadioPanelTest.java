package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

class ModeRadioPanelTest {

	@Test
	void simplePanelSwitchesTheWorkspaceModeOnClick() throws Exception {
		EventQueue.invokeAndWait(() -> {
			Workspace workspace = new Workspace();
			workspace.setSimpleInterface(true);
			ModeRadioPanel panel = new ModeRadioPanel(workspace, 24);
			assertTrue(panel.isSimple());
			assertEquals(workspace.isCanvasAvailable() ? 5 : 4, panel.getComponentCount(), "the simple set, built at once");
			panel.updateVisibility();
			List<JRadioButton> buttons = new ArrayList<>();
			for (Component c : panel.getComponents()) {
				buttons.add((JRadioButton) c);
			}
			assertEquals(workspace.isCanvasAvailable() ? 5 : 4, buttons.size(), "the simple set of modes");
			assertTrue(buttons.get(0).isSelected(), "the default mode is selected");

			buttons.get(1).doClick();
			assertEquals(3201, workspace.getLastModeChange().getMode());
			buttons.get(2).doClick();
			assertEquals(3105, workspace.getLastModeChange().getMode());
			assertTrue(buttons.get(2).isSelected());

			RenderGuard.setBusy(true);
			try {
				buttons.get(1).doClick();
				assertEquals(3105, workspace.getLastModeChange().getMode(), "no switch while the views are busy");
			} finally {
				RenderGuard.setBusy(false);
			}
			assertFalse(panel.canSelect(3105, 3105, null), "the current mode is not chosen again");
		});
	}
}
