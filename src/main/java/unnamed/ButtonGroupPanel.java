package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** A group of ToolbarPanel's buttons, side by side, each laid out at the one size given. */
public class ButtonGroupPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public ButtonGroupPanel(List<? extends JComponent> buttons, Dimension buttonSize) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		for (JComponent button : buttons) {
			button.setPreferredSize(buttonSize);
			add(button);
		}
	}
}
