package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** When an OptionDialog shows, the focus goes to its option pane's first choice. */
class DialogComponentListener extends ComponentAdapter {

	private final OptionDialog dialog;

	DialogComponentListener(OptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		if (dialog.getOptionPane() != null) {
			dialog.getOptionPane().selectInitialValue();
		}
	}
}
