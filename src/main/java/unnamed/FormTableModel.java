package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of the form's table. */
@SuppressWarnings("serial")
class FormTableModel extends DefaultTableModel {
	final FormPanel owner;

	FormTableModel(FormPanel owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}
}
