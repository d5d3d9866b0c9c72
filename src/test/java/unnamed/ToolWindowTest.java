package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ToolWindowTest {

	@Test
	void toolBarHoldsBothButtonsWithTheirActionsAndContentSitsBelow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ToolWindow window = new ToolWindow(new Workspace(), new bibliothek.util.Path("tools"), new PropertyMap());
			JFrame frame = new JFrame();
			frame.add(window);
			frame.pack();
			frame.setVisible(true);
			try {
				JToolBar bar = window.toolBar;
				assertInstanceOf(JToolBar.Separator.class, bar.getComponent(0));
				Component first = bar.getComponent(1), second = bar.getComponent(2);
				assertInstanceOf(FirstButtonAction.class, ((JButton) first).getActionListeners()[0]);
				assertInstanceOf(SecondButtonAction.class, ((JButton) second).getActionListeners()[0]);
				((JButton) first).doClick();
				((JButton) second).doClick();
				assertTrue(window.getMainPanel().getComponentCount() > 0);
				assertNotNull(window.createModel());
			} finally {
				frame.dispose();
			}
		});
	}
}
