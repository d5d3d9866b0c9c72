package unnamed;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** A progress gauge: a caption and a bar that shows a percentage, or that it is busy. */
public class GaugeWidget extends JPanel implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel();
	private final JProgressBar bar = new JProgressBar(0, 100);

	public GaugeWidget() {
		this(true);
	}

	/**
	 * @param withLabel
	 *        whether the caption is shown beside the bar
	 */
	public GaugeWidget(boolean withLabel) {
		super(new BorderLayout(4, 0));
		if (withLabel) {
			add(label, BorderLayout.WEST);
		}
		add(bar, BorderLayout.CENTER);
	}

	public JLabel getLabel() {
		return label;
	}

	public JProgressBar getProgressBar() {
		return bar;
	}

	public void setCaption(String caption) {
		label.setText(caption);
	}

	/** Busy: the bar moves without showing how far the work has come. */
	public void setBusy(boolean busy) {
		bar.setIndeterminate(busy);
	}

	public void setValue(int percent) {
		bar.setValue(percent);
	}

	public int getValue() {
		return bar.getValue();
	}

	/** Shows the fraction (0 to 1) done. */
	public void setProgress(float fraction) {
		bar.setValue(Math.round(fraction * 100));
	}

	public void setPercent(int percent) {
		setValue(percent);
	}

	/** Sets whether the bar shows its percentage, is busy and shows the caption, the caption and the value. */
	public void configure(boolean percentShown, boolean busy, boolean captionShown, String caption, int percent) {
		bar.setStringPainted(percentShown);
		setBusy(busy);
		label.setVisible(captionShown);
		setCaption(caption);
		setValue(percent);
	}

	/** Follows the progress that a task reports. */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if ("progress".equals(event.getPropertyName())) {
			setValue((Integer) event.getNewValue());
		}
	}

	private volatile boolean cancelled;

	/** The user asks the work shown on the gauge to stop. */
	public void cancel() {
		cancelled = true;
	}

	/** Whether the work shown on the gauge was asked to stop; never for no gauge. */
	public static boolean isCancelled(GaugeWidget gauge) {
		return gauge != null && gauge.cancelled;
	}
}
