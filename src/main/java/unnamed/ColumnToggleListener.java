package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides a licence column when its check box is toggled. */
class ColumnToggleListener implements ActionListener {
	final ColumnExportFrame frame;
	final int index;

	ColumnToggleListener(ColumnExportFrame frame, int index) {
		this.frame = frame;
		this.index = index;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		frame.setColumnWidths(index, 70, 100);
	}
}
