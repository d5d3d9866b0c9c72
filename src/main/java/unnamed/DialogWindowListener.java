package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a LanguageDialog's window is taken as its Escape key (cancel, asking first if the language changed);
 * once an OptionDialog's window is closed, it no longer takes key presses.
 */
class DialogWindowListener extends WindowAdapter {

	private final LanguageDialog languageDialog;
	private final OptionDialog optionDialog;

	DialogWindowListener(LanguageDialog dialog) {
		this.languageDialog = dialog;
		this.optionDialog = null;
	}

	DialogWindowListener(OptionDialog dialog) {
		this.languageDialog = null;
		this.optionDialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		if (languageDialog != null) {
			languageDialog.cancel();
		}
	}

	@Override
	public void windowClosed(WindowEvent e) {
		if (optionDialog != null) {
			Context2.getInstance().unregister(optionDialog);
		}
	}
}
