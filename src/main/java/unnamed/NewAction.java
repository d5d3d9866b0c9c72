package unnamed;

import java.awt.event.ActionEvent;

/** Books a new entry at the chosen time: account, book, budget, text and amount asked for. */
@SuppressWarnings("serial")
class NewAction extends LedgerAction {

	NewAction(MainWindow window, String name, MainWindow frame) {
		super(window, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String[] v = ask(new String[] { "account", "book", "budget", "text", "amount" }, names(x -> x.account),
				names(x -> x.book), names(x -> x.budget));
		Double amount = v == null ? null : amount(v[4]);
		if (amount != null)
			book(v[0], v[1], v[2], v[3], amount);
	}
}
