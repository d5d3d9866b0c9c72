package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The cell renderer a tree table gives its own column: numbers right-aligned in the table's locale, other values
 * as text, each with its full text as tool tip.
 */
public class TableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final JXTreeTable table;

	public TableCellRenderer(JXTreeTable table) {
		this.table = table;
	}

	@Override
	public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focused, int row, int column) {
		Object text = value instanceof Number ? java.text.NumberFormat.getInstance(table.getLocale()).format(value) : value;
		super.getTableCellRendererComponent(t, text, selected, focused, row, column);
		setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEADING);
		setToolTipText(text == null || text.toString().isEmpty() ? null : text.toString());
		return this;
	}
}
