package unnamed;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The export options of a project window: which kinds of items to export (one box for each option the window has
 * asked about), and whether into one file.
 */
public class OptionDialog2 {
	private final Component owner;
	private final Map<String, JCheckBox> options = new LinkedHashMap<>();
	private final JCheckBox singleFile = new JCheckBox();

	public OptionDialog2(Component owner) {
		this.owner = owner;
	}

	/**
	 * Asks the user.
	 *
	 * @return JOptionPane.OK_OPTION, or CANCEL_OPTION when the dialog was cancelled or closed
	 */
	public int open(Component parent) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		for (JCheckBox box : options.values()) {
			panel.add(box);
		}
		panel.add(singleFile);
		int answer = JOptionPane.showConfirmDialog(parent != null ? parent : owner, panel, null,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		return answer == JOptionPane.OK_OPTION ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
	}

	/** Whether the option is ticked; an option asked about for the first time gets its box, not ticked. */
	public boolean isChecked(String option) {
		return options.computeIfAbsent(option, JCheckBox::new).isSelected();
	}

	public boolean isSingleFile() {
		return singleFile.isSelected();
	}
}
