package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** The editor of the project dialog's list: the path typed, or the chosen project's (ProjectDescriptor's text). */
public class ComboEditor extends BasicComboBoxEditor {

	/** The text in the editor. */
	@Override
	public Object getItem() {
		return editor.getText();
	}
}
