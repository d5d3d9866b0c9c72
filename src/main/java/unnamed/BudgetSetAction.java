package unnamed;

import java.awt.event.ActionEvent;

/** Counts every entry of an account against a budget. */
@SuppressWarnings("serial")
class BudgetSetAction extends LedgerAction {

	BudgetSetAction(MainWindow window, String name) {
		super(window, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String[] v = ask(new String[] { "account", "budget" }, names(x -> x.account), names(x -> x.budget));
		if (v != null)
			replace(x -> x.account.equals(v[0]), x -> new Project2.Entry(x.time, x.account, x.book, v[1], x.text, x.amount));
	}
}
