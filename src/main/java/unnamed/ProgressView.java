package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** A panel holding the progress bar of a running task. */
public class ProgressView extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JProgressBar progressBar = new JProgressBar(0, 100);

	public ProgressView() {
		super(new BorderLayout());
		add(progressBar, BorderLayout.CENTER);
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}
}
