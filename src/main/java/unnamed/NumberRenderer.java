package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** Shows a unit in a list by its name. */
public class NumberRenderer implements ListCellRenderer<NumberFormatter> {

	private final DefaultListCellRenderer renderer = new DefaultListCellRenderer();

	@Override
	public Component getListCellRendererComponent(JList<? extends NumberFormatter> list, NumberFormatter value, int index,
			boolean isSelected, boolean cellHasFocus) {
		return renderer.getListCellRendererComponent(list, value == null ? "" : value.name(), index, isSelected,
				cellHasFocus);
	}
}
