package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A message for the user with details below it that can be read and copied; closed by its button. */
public class InfoDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public InfoDialog(Window owner, String title, String message, String details) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel(message), BorderLayout.NORTH);
		JTextArea detailsArea = new JTextArea(details, 12, 60);
		detailsArea.setEditable(false);
		panel.add(new JScrollPane(detailsArea), BorderLayout.CENTER);
		JButton close = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(close);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		pack();
	}
}
