package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** One row of an item's settings panel. */
public abstract class Row {

	/** Appends the row's description to the lines, indented by depth. */
	public abstract void describe(List<String> out, int depth);

	/** The row's controls. */
	public abstract JComponent build();

	static String indent(int depth) {
		return "  ".repeat(depth);
	}

	static String text(Messages message) {
		return message == null ? "" : message.getText();
	}
}
