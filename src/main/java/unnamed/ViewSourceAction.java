package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows the ledger's entries as text, a line each: time, account, book, budget, text and amount. */
@SuppressWarnings("serial")
class ViewSourceAction extends LedgerAction {

	ViewSourceAction(MainWindow window, String name) {
		super(window, name);
	}

	String source() {
		StringBuilder b = new StringBuilder();
		DateFormat format = DateFormat.getDateTimeInstance();
		for (Project2.Entry x : entries())
			b.append(format.format(new Date(x.time))).append('\t').append(x.account).append('\t').append(x.book).append('\t')
					.append(x.budget).append('\t').append(x.text).append('\t').append(x.amount).append('\n');
		return b.toString();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JTextArea text = new JTextArea(source());
		text.setEditable(false);
		JScrollPane pane = new JScrollPane(text);
		pane.setPreferredSize(new Dimension(700, 400));
		JOptionPane.showMessageDialog(window, pane, (String) getValue(NAME), JOptionPane.PLAIN_MESSAGE);
	}
}
