package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.text.DateFormat;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Chooses the time the window shows: a date (and time) asked for as text in the user's locale. */
@SuppressWarnings("serial")
class SetAction extends AbstractAction {

	final MainWindow window;

	SetAction(MainWindow window, String name, MainWindow frame) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String shown = DateFormat.getDateTimeInstance().format(window.getController().currentCalendar().getTime());
		Object text = JOptionPane.showInputDialog(window, null, (String) getValue(NAME), JOptionPane.QUESTION_MESSAGE, null,
				null, shown);
		if (text != null && !window.refreshFor(text.toString()))
			Toolkit.getDefaultToolkit().beep();
	}
}
