package unnamed;

import java.awt.event.ActionEvent;

/** Opens a new book for an account: an opening entry (amount 0) of the account in it. */
@SuppressWarnings("serial")
class NewBookAction extends LedgerAction {

	NewBookAction(MainWindow window, String name, MainWindow frame) {
		super(window, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String[] v = ask(new String[] { "book", "account" }, new java.util.ArrayList<>(), names(x -> x.account));
		if (v != null && !v[0].isEmpty())
			book(v[1], v[0], "", v[0], 0);
	}
}
