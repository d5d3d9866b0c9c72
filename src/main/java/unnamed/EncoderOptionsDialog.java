package unnamed;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;

/** The dialog of the encoder settings that a window's imports and exports use. */
public class EncoderOptionsDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final EncoderSettings settings = new EncoderSettings();

	public EncoderOptionsDialog(JFrame owner) {
		super(owner, true);
		setLayout(new FlowLayout());
		JCheckBox blackWhite = new JCheckBox("black and white");
		blackWhite.addActionListener(event -> settings.blackWhite = blackWhite.isSelected());
		add(blackWhite);
		JButton close = new JButton("OK");
		close.addActionListener(event -> setVisible(false));
		add(close);
		pack();
		setLocationRelativeTo(owner);
	}

	public EncoderSettings getSettings() {
		return settings;
	}
}
