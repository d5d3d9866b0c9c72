package unnamed;

import java.awt.event.ActionEvent;

/** Moves every entry of an account into a book. */
@SuppressWarnings("serial")
class SetBookAction extends LedgerAction {

	SetBookAction(MainWindow window, String name) {
		super(window, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String[] v = ask(new String[] { "account", "book" }, names(x -> x.account), names(x -> x.book));
		if (v != null)
			replace(x -> x.account.equals(v[0]), x -> new Project2.Entry(x.time, x.account, v[1], x.budget, x.text, x.amount));
	}
}
