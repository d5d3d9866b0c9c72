package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/** A small progress window: a bar (0 to 1) and a line telling what is being done. */
public class Flags2 extends JDialog {
	private static final long serialVersionUID = 1L;
	private static final int STEPS = 1000;

	private final JProgressBar bar = new JProgressBar(0, STEPS);
	private final JLabel label = new JLabel();

	/** showLabel shows the line under the bar, showPercent the percentage on the bar; text is the line's first text. */
	public Flags2(Window owner, ModalityType modality, String title, boolean showLabel, boolean showPercent, String text) {
		super(owner, title, modality);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		bar.setStringPainted(showPercent);
		panel.add(bar, BorderLayout.CENTER);
		label.setText(text);
		label.setVisible(showLabel);
		panel.add(label, BorderLayout.SOUTH);
		setContentPane(panel);
		setSize(400, 110);
		setLocationRelativeTo(owner);
	}

	/** The part done, from 0 to 1. */
	public void setProgress(float progress) {
		bar.setValue(Math.round(Math.max(0f, Math.min(1f, progress)) * STEPS));
	}

	public JLabel getLabel() {
		return label;
	}
}
