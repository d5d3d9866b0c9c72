package unnamed;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** A toolbar action of the main window on the ledger entries its controller holds. */
@SuppressWarnings("serial")
abstract class LedgerAction extends AbstractAction {

	final MainWindow window;

	LedgerAction(MainWindow window, String name) {
		super(name);
		this.window = window;
	}

	List<Project2.Entry> entries() {
		return window.getController().getEntries();
	}

	/** The names the entries give (accounts, books or budgets), each once, in the order first met. */
	List<String> names(Function<Project2.Entry, String> key) {
		List<String> names = new ArrayList<>();
		for (Project2.Entry e : entries()) {
			String name = key.apply(e);
			if (name != null && !name.isEmpty() && !names.contains(name))
				names.add(name);
		}
		return names;
	}

	/**
	 * Asks for the fields' values, each offering its list of names and taking a new one too. Null when the user
	 * cancels.
	 */
	@SafeVarargs
	final String[] ask(String[] fields, List<String>... choices) {
		JPanel form = new JPanel(new GridLayout(fields.length, 2));
		List<JComboBox<String>> boxes = new ArrayList<>();
		for (int i = 0; i < fields.length; i++) {
			JComboBox<String> box = new JComboBox<>(i < choices.length ? choices[i].toArray(new String[0]) : new String[0]);
			box.setEditable(true);
			form.add(new JLabel(fields[i]));
			form.add(box);
			boxes.add(box);
		}
		if (JOptionPane.showConfirmDialog(window, form, (String) getValue(NAME), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return null;
		String[] values = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			Object v = boxes.get(i).getEditor().getItem();
			values[i] = v == null ? "" : v.toString().trim();
		}
		return values;
	}

	/** The amount the text gives; null, with a beep, when it gives none. */
	Double amount(String text) {
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			Toolkit.getDefaultToolkit().beep();
			return null;
		}
	}

	/** Books an entry at the chosen time and shows it. */
	void book(String account, String book, String budget, String text, double amount) {
		entries().add(new Project2.Entry(window.getController().currentCalendar().getTimeInMillis(), account, book, budget,
				text, amount));
		refresh();
	}

	/** Replaces each entry the test picks by what the change makes of it, and shows them. */
	void replace(Predicate<Project2.Entry> test, UnaryOperator<Project2.Entry> change) {
		entries().replaceAll(e -> test.test(e) ? change.apply(e) : e);
		refresh();
	}

	/** Has the controller build its reports anew as at the chosen time. */
	void refresh() {
		Calendar c = window.getController().currentCalendar();
		window.getController().refreshView(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}
}
