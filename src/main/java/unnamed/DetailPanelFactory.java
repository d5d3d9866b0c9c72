package unnamed;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** Builds the panel that shows an item's properties: one row per property, its name and its value. */
public class DetailPanelFactory {

	public static JComponent create(CheckFactory item) {
		JPanel panel = new JPanel(new MigLayout("wrap 2"));
		item.getChildStream().forEach(key -> {
			Object value = item.getValue(key);
			panel.add(new JLabel(key.name()));
			panel.add(new JLabel(value == null ? "" : value.toString()));
		});
		return panel;
	}
}
