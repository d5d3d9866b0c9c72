package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

/** A row with a text field for a property of an item, and an optional button beside it. */
public class FieldRow extends ValueRow {
	private final FieldOptions field;
	private final ButtonFactory button;
	private final PropertyAction action;

	public FieldRow(Messages label, PropertyKey2 key, PropertyAction action, CheckFactory item, Caption style,
			FieldOptions field, ButtonFactory button) {
		super(label, key, item, style);
		this.action = action;
		this.field = field;
		this.button = button;
	}

	public FieldRow(Messages label, PropertyKey2 key, CheckFactory item, FieldOptions field, Caption style) {
		this(label, key, null, item, style, field, null);
	}

	@Override
	public void describe(List<String> out, int depth) {
		if (field.getAccess() != AccessState.HIDDEN) {
			super.describe(out, depth);
		}
	}

	@Override
	protected JComponent control() {
		JTextComponent text = field.create();
		text.setText(valueText());
		text.setToolTipText(text(field.getTooltip()));
		text.setEditable(field.getAccess() == AccessState.ENABLED);
		text.setVisible(field.getAccess() != AccessState.HIDDEN);
		if (field.isApplyOnEdit()) {
			CaptionFactory.addChangeListener(text, e -> item.applyValue(key, text.getText(), false));
		}
		if (button == null) {
			return text;
		}
		JPanel panel = new JPanel(new MigLayout("insets 0", "[grow, fill][]", ""));
		panel.add(text);
		panel.add(button.create(item, action));
		return panel;
	}
}
