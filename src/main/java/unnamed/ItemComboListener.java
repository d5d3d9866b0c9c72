package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/** Makes the spec chosen in a panel's combo the selected one. */
class ItemComboListener implements ActionListener {

	ItemComboListener(JPanel owner) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Item item = (Item) ((JComboBox<?>) e.getSource()).getSelectedItem();
		if (item != null) {
			Registry2.getState().setSelected(item);
		}
	}
}
