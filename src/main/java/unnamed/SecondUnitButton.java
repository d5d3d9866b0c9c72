package unnamed;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JButton;

/**
 * A button of ToolbarPanel's unit group: of the given size, it adds itself to the group's list. Nothing in the code
 * describes what it does, so it has no action (nor label or icon) of its own.
 */
public class SecondUnitButton extends JButton {
	private static final long serialVersionUID = 1L;

	public SecondUnitButton(int size, List<? super SecondUnitButton> buttons) {
		setPreferredSize(new Dimension(size, size));
		buttons.add(this);
	}
}
