package unnamed;

import javax.swing.JComponent;

/** A row with a button for a property of an item. */
public class ButtonRow extends ValueRow {
	private final ButtonFactory button;

	public ButtonRow(Messages label, Check key, CheckFactory item, ButtonFactory button, Caption style) {
		super(label, key, item, style);
		this.button = button;
	}

	@Override
	protected JComponent control() {
		return button.create(item, key);
	}
}
