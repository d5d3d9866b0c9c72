package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

/** A dialog showing a tree table of the model, all rows open. */
public class TreeTableDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JXTreeTable table;

	public TreeTableDialog(JFrame owner, ReportModel model, String title) {
		super(owner, title);
		table = new JXTreeTable(model);
		table.expandAll();
		getContentPane().add(new JScrollPane(table));
		setSize(400, 500);
		setLocationRelativeTo(owner);
	}

	public JXTreeTable getTable() {
		return table;
	}
}
