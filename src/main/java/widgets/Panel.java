package widgets;

import java.awt.Dimension;
import java.awt.Graphics;

/** A separator of an overlay toolbar: a short line in its colour (Icons.setColor). */
public class Panel extends Item {
	private static final long serialVersionUID = 1L;

	public Panel() {
		setPreferredSize(new Dimension(6, 30));
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getForeground());
		g.drawLine(getWidth() / 2, 4, getWidth() / 2, getHeight() - 4);
	}
}
