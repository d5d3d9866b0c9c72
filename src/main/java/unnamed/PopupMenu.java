package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** The context menu for one item, shown at a point of a component. */
public class PopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	private final Component owner;
	private final Object selectedItem;
	private final int x;
	private final int y;

	public PopupMenu(Component owner, Object selectedItem, int x, int y) {
		this.owner = owner;
		setInvoker(owner);
		this.selectedItem = selectedItem;
		this.x = x;
		this.y = y;
	}

	/** A menu of the given items at a point of a component; lightWeight says whether it may be drawn inside its window. */
	public PopupMenu(Component owner, List<JMenuItem> items, Point at, boolean lightWeight) {
		this(owner, null, at.x, at.y);
		for (JMenuItem item : items) {
			add(item);
		}
		setLightWeightPopupEnabled(lightWeight);
	}

	/** A menu at the same place of the same owner for the given item. */
	public PopupMenu bind(Object item) {
		return new PopupMenu(owner, item, x, y);
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public void show() {
		show(owner, x, y);
	}

	/** The point, given in the owner's coordinates, in the menu's. */
	public java.awt.Point convert(java.awt.Point point) {
		return point == null ? null : javax.swing.SwingUtilities.convertPoint(owner, point, this);
	}

	/** The component the menu is shown on. */
	public Component getOwner() {
		return owner;
	}
}
