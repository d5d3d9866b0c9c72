package unnamed;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JButton;

/**
 * A button of one of ToolbarPanel's groups: of the given size, it adds itself to the group's list. Nothing in the code
 * describes what the buttons do, so they have no action (nor label or icon) of their own.
 */
public class ToolbarButton extends JButton {
	private static final long serialVersionUID = 1L;

	public ToolbarButton(int size, List<? super ToolbarButton> buttons) {
		setPreferredSize(new Dimension(size, size));
		buttons.add(this);
	}
}
