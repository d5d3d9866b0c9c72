package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A row that shows an item's value of a property under a label. */
public class ValueRow extends Row {
	protected final Messages label;
	protected final Check key;
	protected final CheckFactory item;
	protected final Caption style;

	public ValueRow(Messages label, Check key, CheckFactory item, Caption style) {
		this.label = label;
		this.key = key;
		this.item = item;
		this.style = style;
	}

	protected String valueText() {
		Object value = item.getValue(key);
		return value == null ? "" : value.toString();
	}

	@Override
	public void describe(List<String> out, int depth) {
		out.add(indent(depth) + text(label) + ": " + valueText());
	}

	@Override
	public JComponent build() {
		JPanel panel = new JPanel(style != null ? style.build() : CaptionFactory.rowCaption().build());
		panel.add(new JLabel(text(label)));
		panel.add(control());
		return panel;
	}

	/** The control that shows the value. */
	protected JComponent control() {
		JTextField field = new JTextField(valueText());
		field.setEditable(false);
		return field;
	}
}
