package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/** A colour swatch button; clicking it lets the user choose another colour, then its listeners hear of it. */
public class ColorButton extends JPanel {

	private static final long serialVersionUID = 1L;
	private static String label;
	private final JButton swatch = new JButton();
	private Color color;

	public ColorButton() {
		swatch.setPreferredSize(new Dimension(24, 18));
		swatch.addActionListener(e -> {
			Color chosen = JColorChooser.showDialog(this, label, color);
			if (chosen != null) {
				setColor(chosen);
				ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand());
				for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
					l.actionPerformed(event);
				}
			}
		});
		add(swatch);
	}

	public static String getLabel() {
		return label;
	}

	public static void setLabel(String text) {
		label = text;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		swatch.setBackground(color);
	}

	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}
}
