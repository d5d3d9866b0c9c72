package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * The progress window of a running job, shown beside its owner: queue sizes (pending, processing, saving) with their
 * share of all tasks, memory in use, the task total and the minutes spent. Its close button is enabled once no task is
 * left.
 */
public class TimerSettingsFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	final JFrame owner;
	final JProgressBar pendingBar = new JProgressBar(0, 100);
	final JProgressBar processingBar = new JProgressBar(0, 100);
	final JProgressBar savingBar = new JProgressBar(0, 100);
	final JProgressBar memoryBar = new JProgressBar(0, 100);
	final JLabel totalLabel = new JLabel();
	final JLabel minutesLabel = new JLabel();
	final JButton closeButton = new JButton(UIManager.getString("InternalFrame.closeButtonToolTip"));
	private int pending, processing, saving;

	public TimerSettingsFrame(JFrame owner) {
		this.owner = owner;
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		JPanel rows = new JPanel(new GridLayout(0, 1, 4, 4));
		for (JProgressBar bar : new JProgressBar[] { pendingBar, processingBar, savingBar, memoryBar }) {
			bar.setStringPainted(true);
			rows.add(bar);
		}
		JPanel info = new JPanel(new GridLayout(1, 2, 4, 4));
		info.add(totalLabel);
		info.add(minutesLabel);
		rows.add(info);
		closeButton.addActionListener(e -> setVisible(false));
		getContentPane().add(rows, BorderLayout.CENTER);
		getContentPane().add(closeButton, BorderLayout.SOUTH);
		updateButtons(false);
		pack();
		setLocationRelativeTo(owner);
	}

	private static void show(JProgressBar bar, long count, int percent) {
		bar.setValue(percent);
		bar.setString(count + " (" + percent + "%)");
	}

	public void setPending(int count, int percent) {
		show(pendingBar, count, percent);
		pending = count;
		updateButtons(false);
	}

	public void setProcessing(int count, int percent) {
		show(processingBar, count, percent);
		processing = count;
		updateButtons(false);
	}

	public void setSaving(int count, int percent) {
		show(savingBar, count, percent);
		saving = count;
		updateButtons(false);
	}

	/** Memory in use: gigabytes and percent of the maximum. */
	public void setMemory(long gigabytes, int percent) {
		memoryBar.setValue(percent);
		memoryBar.setString(gigabytes + " GB (" + percent + "%)");
	}

	public void setTotal(int total) {
		totalLabel.setText(String.valueOf(total));
	}

	public void setMinutes(float minutes) {
		minutesLabel.setText(String.format("%.1f min", minutes));
	}

	/** Enables the close button when the job is done (or forced) and no task is left in any queue. */
	public void updateButtons(boolean done) {
		closeButton.setEnabled(done || pending + processing + saving == 0);
	}
}
