package unnamed;

import java.awt.event.ActionEvent;

/** Moves every entry of one account to another account. */
@SuppressWarnings("serial")
class SetSwipeAction extends LedgerAction {

	SetSwipeAction(MainWindow window, String name, MainWindow frame) {
		super(window, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String[] v = ask(new String[] { "from", "to" }, names(x -> x.account), names(x -> x.account));
		if (v != null && !v[1].isEmpty())
			replace(x -> x.account.equals(v[0]), x -> new Project2.Entry(x.time, v[1], x.book, x.budget, x.text, x.amount));
	}
}
