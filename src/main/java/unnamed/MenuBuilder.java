package unnamed;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

/** Something that offers context menu entries; builds menu items from entries. */
public interface MenuBuilder {

	/**
	 * The entries of the context menu for where the menu opens. Implementers answer under one of several names;
	 * each falls through to the next, so a caller reaches whichever one an implementer overrides; none: no entries.
	 */
	default List<Result> buildMenu(PopupMenu menu) {
		return buildMenuItems(menu);
	}

	default List<Result> buildMenuItems(PopupMenu menu) {
		return getLocatorsAtMouse(menu);
	}

	default List<Result> getLocatorsAtMouse(PopupMenu menu) {
		return new ArrayList<>();
	}

	/** A menu item per entry: its text and tool tip, bold when highlighted, running the entry when chosen. */
	static List<JMenuItem> build(List<MenuAction> entries) {
		List<JMenuItem> items = new ArrayList<>();
		for (MenuAction entry : entries) {
			JMenuItem item = new JMenuItem(entry.getText() != null ? entry.getText().getText() : null);
			item.setToolTipText(entry.getTooltip());
			item.setEnabled(entry.isEnabled());
			if (entry.getIcon() != null) {
				item.setIcon(CollectionUtil.loadIcon(entry.getIcon()));
			}
			if (entry.isHighlighted()) {
				item.setFont(item.getFont().deriveFont(Font.BOLD));
			}
			item.addActionListener(e -> entry.run());
			items.add(item);
		}
		return items;
	}
}
