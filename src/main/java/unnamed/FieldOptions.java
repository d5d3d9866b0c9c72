package unnamed;

import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

/** How a settings row's text field is made: its tool tip (the label is the row's), how it is offered, its kind and width. */
public class FieldOptions {
	/** No action of its own. */
	public static final ActionListener NO_ACTION = null;

	private final Messages tooltip;
	private final AccessState access;
	private final Class<? extends JTextComponent> type;
	private final int columns;
	private final boolean applyOnEdit;

	public FieldOptions(Messages label, Messages tooltip, AccessState access, Class<? extends JTextComponent> type) {
		this(label, tooltip, access, type, 0, false);
	}

	public FieldOptions(Messages label, Messages tooltip, AccessState access, Class<? extends JTextComponent> type,
			Integer columns, Boolean applyOnEdit) {
		this.tooltip = tooltip;
		this.access = access;
		this.type = type;
		this.columns = columns;
		this.applyOnEdit = applyOnEdit;
	}

	public Messages getTooltip() {
		return tooltip;
	}

	public AccessState getAccess() {
		return access;
	}

	public int getColumns() {
		return columns;
	}

	public boolean isApplyOnEdit() {
		return applyOnEdit;
	}

	public JTextComponent create() {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
