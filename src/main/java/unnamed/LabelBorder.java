package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.Border;

/** A border with a component (e.g. a label) as its title, drawn over the top edge of another border. */
public class LabelBorder implements Border {
	private static final int OFFSET = 5;

	private final JComponent title;
	private final JComponent container;
	private final Border border;

	public LabelBorder(JComponent title, JComponent container, Border border) {
		this.title = title;
		this.container = container;
		this.border = border;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = title.getPreferredSize();
		Insets insets = border.getBorderInsets(c);
		int top = y + Math.max(0, (size.height - insets.top) / 2);
		border.paintBorder(c, g, x, top, width, height - (top - y));
		Rectangle area = new Rectangle(x + OFFSET, y, Math.min(size.width, Math.max(0, width - 2 * OFFSET)), size.height);
		title.setFont(title.getFont() == null ? container.getFont() : title.getFont());
		title.setBounds(area);
		Graphics titleGraphics = g.create(area.x, area.y, area.width, area.height);
		try {
			title.paint(titleGraphics);
		} finally {
			titleGraphics.dispose();
		}
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = border.getBorderInsets(c);
		return new Insets(Math.max(insets.top, title.getPreferredSize().height), insets.left, insets.bottom, insets.right);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
