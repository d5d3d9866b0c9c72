package unnamed;

import javax.swing.JToggleButton;

/** The button model of the batch tool's mode radio buttons: it carries the operation its button chooses. */
class OperationItem extends JToggleButton.ToggleButtonModel {
	private static final long serialVersionUID = 1L;

	final Operation operation;

	OperationItem(Operation operation) {
		this.operation = operation;
	}
}
