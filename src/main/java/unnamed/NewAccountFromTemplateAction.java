package unnamed;

import java.awt.event.ActionEvent;

/** Opens a new account like a template account: an opening entry (amount 0) in the book and budget the template last used. */
@SuppressWarnings("serial")
class NewAccountFromTemplateAction extends LedgerAction {

	NewAccountFromTemplateAction(MainWindow window, String name, MainWindow frame) {
		super(window, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String[] v = ask(new String[] { "template", "account" }, names(x -> x.account));
		if (v == null || v[1].isEmpty())
			return;
		Project2.Entry template = null;
		for (Project2.Entry x : entries())
			if (x.account.equals(v[0]))
				template = x;
		book(v[1], template == null ? "" : template.book, template == null ? "" : template.budget, v[1], 0);
	}
}
