package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/** Small helpers for laying out components. */
public class ComponentUtil {

	/** Constraints that put a component in the given grid cell, centred, with a small gap around it. */
	public static GridBagConstraints cell(int x, int y) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(2, 2, 2, 2);
		return c;
	}

	/** Makes the label a link: a click opens the path's folder (the path itself if it is one) in the system's file browser. */
	public static void linkLabelToPath(Component parent, JLabel label, Path path) {
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Path folder = Files.isDirectory(path) ? path : path.getParent();
				try {
					Desktop.getDesktop().open(folder.toFile());
				} catch (Exception x) {
					JOptionPane.showMessageDialog(parent, x.getMessage(), label.getText(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
}
