package unnamed;

import java.awt.EventQueue;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/** Selects the whole licence key field's text when it gains the focus, so a new key replaces it. */
class FieldFocusListener extends FocusAdapter {

	final JTextField field;

	FieldFocusListener(ConnectDialog dialog) {
		this.field = dialog.enterKeyField;
	}

	static FieldFocusListener getEditor(FieldFocusListener listener) {
		return listener;
	}

	@Override
	public void focusGained(FocusEvent e) {
		EventQueue.invokeLater(new SelectAllTask(this));
	}
}
