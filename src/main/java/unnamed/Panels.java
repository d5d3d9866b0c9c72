package unnamed;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** Builds panels out of settings rows. */
public class Panels {

	/** A panel with the rows one under the other. */
	public static JComponent column(Row[] rows) {
		JPanel panel = new JPanel(new MigLayout("wrap 1", "[grow, fill]", ""));
		for (Row row : rows) {
			if (row != null) {
				panel.add(row.build());
			}
		}
		return panel;
	}
}
