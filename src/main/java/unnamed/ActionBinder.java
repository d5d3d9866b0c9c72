package unnamed;

import geom.Matrix4;

import javax.swing.JLabel;
import javax.swing.JTextField;

/** The widgets of one transform row built by DialogUtils.addTransformRow: x/y/z fields and their differences to the stored matrix. */
public class ActionBinder {
	public JLabel label;
	public String title;
	public boolean withDiff;
	public Matrix4 matrix;
	public JTextField first;
	public JTextField second;
	public JTextField third;
	public JLabel firstDiff;
	public JLabel secondDiff;
	public JLabel thirdDiff;

	// a text row with a priority chooser
	public JTextField textField;
	public javax.swing.JComboBox<Model.Priority> priorityBox;
	public Model.Priority priority;
	private boolean required;

	/** Shows the row's priority in its chooser, and keeps it as the chooser changes. */
	public void init() {
		priorityBox.setSelectedItem(priority);
		priorityBox.addActionListener(e -> priority = (Model.Priority) priorityBox.getSelectedItem());
	}

	public void setEditable(boolean editable) {
		textField.setEditable(editable);
		priorityBox.setEnabled(editable);
	}

	/** A required row's field is marked so while it is empty. */
	public void setRequired(boolean required) {
		this.required = required;
		textField.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
			public void insertUpdate(javax.swing.event.DocumentEvent e) { mark(); }
			public void removeUpdate(javax.swing.event.DocumentEvent e) { mark(); }
			public void changedUpdate(javax.swing.event.DocumentEvent e) { mark(); }
		});
		mark();
	}

	private void mark() {
		textField.setBackground(required && textField.getText().isEmpty() ? java.awt.Color.PINK : java.awt.Color.WHITE);
	}
}
