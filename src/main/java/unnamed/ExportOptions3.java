package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An entry of the app's message panel (PanelListener): a title with a progress gauge, or a title, a text and a button.
 * The panel hands its entries out as ItemViews; an entry has no point data.
 */
public class ExportOptions3 extends ItemView {
	private final JPanel component = new JPanel(new BorderLayout(4, 2));
	private final GaugeWidget gauge;

	/** A progress entry, at the percentage given. */
	public ExportOptions3(String title, Integer percent) {
		super(null, null, null, null, null, null, null, (short) 0);
		gauge = new GaugeWidget();
		gauge.setCaption(title);
		gauge.setValue(percent == null ? 0 : percent);
		component.add(gauge, BorderLayout.CENTER);
	}

	/** A notification whose button runs the action. */
	public ExportOptions3(String title, String text, String button, ActionListener action) {
		super(null, null, null, null, null, null, null, (short) 0);
		gauge = null;
		component.add(new JLabel(title), BorderLayout.NORTH);
		component.add(new JLabel(text), BorderLayout.CENTER);
		JButton b = new JButton(button);
		b.addActionListener(action);
		component.add(b, BorderLayout.EAST);
	}

	public JPanel getComponent() {
		return component;
	}

	/** Shows the percentage (0 to 100) on the gauge. */
	public void setProgress(Float percent) {
		if (gauge != null) {
			gauge.setValue(Math.round(percent));
		}
	}

	/** A listener that shows a task's progress on this entry. */
	public ProgressListener getProgressMonitor() {
		return percent -> {
			setProgress(percent);
			return true;
		};
	}
}
