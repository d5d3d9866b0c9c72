package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Keeps a LanguageDialog centred on its owner when it is shown or its size changes. */
class DialogResizeListener extends ComponentAdapter {

	private final LanguageDialog dialog;

	DialogResizeListener(LanguageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		dialog.setLocationRelativeTo(dialog.owner);
	}

	@Override
	public void componentResized(ComponentEvent e) {
		dialog.setLocationRelativeTo(dialog.owner);
	}
}
