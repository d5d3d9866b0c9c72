/*
 * Paints a small square frame for a JLabel showing an icon, with an optional black drop shadow and
 * a raised inner square. The frame is drawn only when the setter flags ask for it, and
 * Geometry2.points() decides whether the label's own painting runs afterwards.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

class BevelLabel extends JLabel
{

	private Color fillColor = Color.GRAY;
	private int width = 14;
	private int height = 14;
	private int x = 0;
	private int y = 0;
	private boolean bordered = false;
	private boolean shadowed = false;
	private boolean raised = false;
	final FrameOwner owner;
	
	public BevelLabel(FrameOwner tg, ImageIcon image)
	{
		super(image);
		this.owner = tg;
	}
	
	@Override
	public void paint(Graphics g)
	{
		int[] points = Geometry2.points();
		if (bordered)
		{
			frame:
			{
				if (shadowed)
				{
					g.setColor(Color.BLACK);
					g.fillRect(x, y , width + x + 1, height + 1);
					g.setColor(fillColor);
					g.fillRect(x + 2, y + 2, width + x - 3, height - 3);	
					if (points != null)
					{
						break frame;
					}
				}
				g.setColor(Color.LIGHT_GRAY);
				g.fillRect(x + 1, y, width + x - 1, height);
				g.setColor(fillColor);
				g.fillRect(x + 2, y + 1, width + x - 3, height - 2);
			}
			// A bordered label that is not raised stops here, so the label's own icon and text are
			// not painted over the frame.
			if (raised == false)
			{
				return;
			}
			// The raised square is inset by a quarter of each side plus one. For the default 14 by
			// 14 size with x at 0, dw and dh are 4, which gives a 6 by 6 light gray square at
			// (4,4) and a 5 by 5 white square at (5,5) on top of it.
			int dw = (width / 4) + 1;
			int dh = (height / 4) + 1;
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(x + dw, y + dh, width + x - 2 * dw, height - 2 * dh);
			g.setColor(Color.WHITE);
			g.fillRect(x + dw + 1, y + dh + 1, width + x - (2 * dw + 1), height - (2 * dh + 1));
			if (points != null)
			{
				return;
			}
		}
		super.paint(g);
	}

	public void setShadowed(boolean shadowed) {
		this.shadowed = shadowed;
	}

	public void setBordered(boolean bordered) {
		this.bordered = bordered;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public void setRaised(boolean raised) {
		this.raised = raised;
	}
}
