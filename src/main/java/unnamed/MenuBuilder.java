package unnamed;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

/** Something that offers context menu entries; builds menu items from entries. */
public interface MenuBuilder {

	/** A menu item per entry: its text and tool tip, bold when highlighted, running the entry when chosen. */
	static List<JMenuItem> build(List<MenuAction> entries) {
		List<JMenuItem> items = new ArrayList<>();
		for (MenuAction entry : entries) {
			JMenuItem item = new JMenuItem(entry.getText() != null ? entry.getText().getText() : null);
			item.setToolTipText(entry.getTooltip());
			if (entry.isHighlighted()) {
				item.setFont(item.getFont().deriveFont(Font.BOLD));
			}
			item.addActionListener(e -> entry.run());
			items.add(item);
		}
		return items;
	}
}
