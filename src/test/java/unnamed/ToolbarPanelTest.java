package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;

import org.junit.jupiter.api.Test;

class ToolbarPanelTest {

	@Test
	void buildsThreeButtonGroupsAtOneSizeAndTheExtraButton() throws Exception {
		EventQueue.invokeAndWait(() -> {
			ToolbarPanel panel = new ToolbarPanel(new Workspace(), 24);
			Component[] parts = panel.getComponents();
			assertEquals(4, parts.length);
			int[] groupSizes = { 6, 3, 4 };
			for (int i = 0; i < 3; i++) {
				ButtonGroupPanel group = (ButtonGroupPanel) parts[i];
				assertEquals(groupSizes[i], group.getComponentCount());
				for (Component button : group.getComponents()) {
					assertEquals(new Dimension(48, 32), button.getPreferredSize());
				}
			}
			assertInstanceOf(FirstUnitButton.class, ((ButtonGroupPanel) parts[2]).getComponent(0));
			assertInstanceOf(ExtraButton.class, parts[3]);
		});
	}
}
