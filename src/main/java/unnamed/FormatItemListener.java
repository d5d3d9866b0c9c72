package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Loads the image batch window's input folder again when another size option is chosen. */
class FormatItemListener implements ItemListener {
	private final ImageBatchWindow window;

	FormatItemListener(ImageBatchWindow window) {
		this.window = window;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			window.updateState(1);
		}
	}
}
