package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows an entry of a type combo box (label, description, key) by its label, with its description as tool tip. */
public class TypeListRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		String[] type = (String[]) value;
		Component component = super.getListCellRendererComponent(list, type == null ? "" : type[0], index, isSelected,
				cellHasFocus);
		setToolTipText(type == null ? null : type[1]);
		return component;
	}
}
