package unnamed;

import java.awt.GraphicsEnvironment;

/** A choice among the fonts of this machine; its spec is the name of the font chosen. */
public class FontSpec extends javax.swing.JComboBox<String> {
	private static final long serialVersionUID = 1L;

	public FontSpec() {
		super(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	}

	public Object getFontSpec() {
		return getSelectedItem();
	}

	/** Chooses the font of that name, if this machine has it. */
	public void setFontSpec(String name) {
		for (int i = 0; i < getItemCount(); i++) {
			if (getItemAt(i).equals(name)) {
				setSelectedIndex(i);
				return;
			}
		}
	}

	/** The point size and the sample characters that font samples of this choice show. */
	int size = 12;
	String characters;
}
