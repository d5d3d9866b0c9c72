package unnamed;

import java.awt.Component;
import java.awt.Font;

/** Shows a spec by its name, the selected spec in bold. */
class ItemCellRenderer extends FormatRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(javax.swing.JList<?> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		Component shown = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value != null && value == Registry2.getState().getCurrentItem()) {
			shown.setFont(shown.getFont().deriveFont(Font.BOLD));
		}
		return shown;
	}
}
