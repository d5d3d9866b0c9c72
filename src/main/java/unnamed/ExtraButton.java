package unnamed;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The button ToolbarPanel adds after its groups: of the given size, it adds itself to the panel. Nothing in the code
 * describes what it does, so it has no action (nor label or icon) of its own.
 */
public class ExtraButton extends JButton {
	private static final long serialVersionUID = 1L;

	public ExtraButton(JPanel panel, int size) {
		setPreferredSize(new Dimension(size, size));
		panel.add(this);
	}
}
