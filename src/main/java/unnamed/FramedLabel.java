/*
 * A JLabel that can paint a filled frame, optionally with a black shadow, using a fill color, size
 * and x offset chosen by the caller. paint draws the frame pieces that the flags ask for, and
 * PaintFlags.current() decides whether it stops there or goes on to the normal label painting.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class FramedLabel extends JLabel
{

	private static final long serialVersionUID = 1L;
	private Color fillColor = Color.GRAY;
	private int width = 14;
	private int height = 14;
	private int x = 0;
	private int y = 0;
	private boolean bordered = false;
	private boolean shadowed = false;
	final LabelHost owner;
	
	public FramedLabel(LabelHost tc)
	{
		super();
		this.owner = tc;
	}
	
	public FramedLabel(LabelHost tc, ImageIcon pic)
	{
		super(pic);
		this.owner = tc;
	}
	
	public FramedLabel(LabelHost tc, String text, Color color, int x, int w, int h)
	{
		super(text);
		this.owner = tc;
		this.fillColor = color;
		this.width = w;
		this.height = h;
		this.x = x;
		// Preferred and minimum size come from the frame values: w 40, x 2 and h 20 give 42 by 20,
		// because y is still 0 at this point.
		setPreferredSize(new Dimension(w + x, h - y));
		setMinimumSize(getPreferredSize());
	}
	
	@Override
	public void paint(Graphics g)
	{
		int flags = PaintFlags.current();
		if (bordered)
		{
			if (shadowed)
			{
				g.setColor(Color.BLACK);
				g.fillRect(x, y , width + x + 1, height + 1);
				g.setColor(fillColor);
				g.fillRect(x + 2, y + 2, width + x - 3, height - 3);
				// When flags is 0, a shadowed frame ends painting here, so neither the light gray
				// frame nor the label text is drawn.
				if (flags == 0)
				{
					return;
				}
			}
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(x + 1, y, width + x - 1, height);
			g.setColor(fillColor);
			g.fillRect(x + 2, y + 1, width + x - 3, height - 2);
			// When flags is 0, a bordered label shows only its frame; any other value paints both
			// frame layers and then the text.
			if (flags == 0)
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
}
