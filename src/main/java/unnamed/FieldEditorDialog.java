package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Switches the parts of a field panel's details on or off: one check box a part (hide box, second mode, layout
 * list, edit button, first and second point list), each starting as its flag says; the apply button hands them on.
 */
class FieldEditorDialog extends EntryFrame {
	private static final long serialVersionUID = 1L;

	private final FieldPanel owner;
	private final boolean[] flags;
	private final JCheckBox[] boxes = new JCheckBox[6];

	FieldEditorDialog(FieldPanel owner, String title, MainWindow window, GanttTask task, boolean flag1, boolean flag2,
			boolean flag3, boolean flag4, boolean flag5, boolean flag6) {
		super(title, window, task);
		this.owner = owner;
		this.flags = new boolean[] { flag1, flag2, flag3, flag4, flag5, flag6 };
	}

	private JComponent[] parts() {
		return new JComponent[] { owner.hideBox, owner.secondRadio, owner.layoutCombo, owner.moveButton,
				owner.firstListCombo, owner.secondListCombo };
	}

	@Override
	protected void buildOptionsPanel() {
		for (int i = 0; i < boxes.length; i++) {
			boxes[i] = new JCheckBox((String) null, flags[i]);
			optionsPanel.add(boxes[i]);
		}
	}

	@Override
	protected void buildActionButtons() {
		JButton apply = new JButton();
		apply.addActionListener(this::apply);
		buttonPanel.add(apply);
	}

	private void apply(ActionEvent e) {
		JComponent[] parts = parts();
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] != null) {
				parts[i].setEnabled(boxes[i].isSelected());
			}
		}
		setVisible(false);
	}
}
