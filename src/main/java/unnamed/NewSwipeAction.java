package unnamed;

import java.awt.event.ActionEvent;

/** Books a transfer at the chosen time: the amount taken from one account and put on another. */
@SuppressWarnings("serial")
class NewSwipeAction extends LedgerAction {

	NewSwipeAction(MainWindow window, String name, MainWindow frame) {
		super(window, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String[] v = ask(new String[] { "from", "to", "text", "amount" }, names(x -> x.account), names(x -> x.account));
		Double amount = v == null ? null : amount(v[3]);
		if (amount == null)
			return;
		entries().add(new Project2.Entry(window.getController().currentCalendar().getTimeInMillis(), v[0], "", "", v[2], -amount));
		book(v[1], "", "", v[2], amount);
	}
}
