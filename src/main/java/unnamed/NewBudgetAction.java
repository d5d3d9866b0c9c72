package unnamed;

import java.awt.event.ActionEvent;

/** Opens a new budget at the chosen time: an entry of the budget with the amount it allows. */
@SuppressWarnings("serial")
class NewBudgetAction extends LedgerAction {

	NewBudgetAction(MainWindow window, String name, MainWindow frame) {
		super(window, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String[] v = ask(new String[] { "budget", "amount" });
		Double amount = v == null || v[0].isEmpty() ? null : amount(v[1]);
		if (amount != null)
			book("", "", v[0], v[0], amount);
	}
}
