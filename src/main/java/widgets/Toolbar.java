package widgets;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import unnamed.Action;
import unnamed.ContentEvent2;

/**
 * An overlay toolbar of a 3-D view (an Action): its widgets side by side on a rounded shape filled with its paint
 * (the hover one while the pointer is over it, the dim one while it is disabled). A toolbar is itself a widget, so
 * one can hold another (a sub-bar shown while expanded).
 */
public class Toolbar extends Item {
	private static final long serialVersionUID = 1L;

	protected final Action action;
	protected Paint fill;
	protected Paint hoverFill;
	protected Paint dimFill;
	/** How the bar is drawn, as its maker chose; copied with the bar. */
	protected Object style;
	protected final List<Item> items = new ArrayList<>();
	private boolean expanded = true;
	private boolean hovered;

	public Toolbar(Action action) {
		this.action = action;
		setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
		addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseEntered(java.awt.event.MouseEvent e) {
				hovered = true;
				repaint();
			}

			@Override
			public void mouseExited(java.awt.event.MouseEvent e) {
				hovered = false;
				repaint();
			}
		});
	}

	/** The view the bar's buttons act on. */
	public Action getAction() {
		return action;
	}

	public void add(Item item) {
		items.add(item);
		super.add(item);
		revalidate();
	}

	public boolean isExpanded() {
		return expanded;
	}

	/** Shows (expanded) or hides the bar. */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		setVisible(expanded);
	}

	/** Whether the bar itself can be selected (beyond its buttons). */
	protected boolean isSelectable() {
		return true;
	}

	/** The mouse events the bar takes (ContentEvent2.combine): releases. */
	protected int getEventMask() {
		return ContentEvent2.EVT_TYPE_MOUSE_RELEASED.combine(new ContentEvent2[0]);
	}

	/** The bar's shape in a view of the size: a rounded rectangle where the bar lies. */
	public RoundRectangle2D getShape(Dimension size) {
		return new RoundRectangle2D.Double(getX(), getY(), getWidth(), getHeight(), 10, 10);
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		Paint paint = !isEnabled() ? dimFill : hovered && hoverFill != null ? hoverFill : fill;
		if (paint != null) {
			Graphics2D g = (Graphics2D) graphics.create();
			g.setPaint(paint);
			g.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);
			g.dispose();
		}
	}
}
