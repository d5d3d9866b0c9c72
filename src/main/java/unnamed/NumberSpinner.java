package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;

/** A labelled spinner over whole numbers or over a list of names; its value is the number or the name's index. */
public class NumberSpinner extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JSpinner spinner;
	private final List<String> items;
	private final List<ActionListener> listeners = new ArrayList<>();
	private Object shown;

	public NumberSpinner(String label, int min, int max, int value) {
		this(label, new JSpinner(new SpinnerNumberModel(value, min, max, 1)), null);
	}

	public NumberSpinner(String label, String[] items, int selected) {
		this(label, new JSpinner(new SpinnerListModel(items)), Arrays.asList(items));
		spinner.setValue(items[selected]);
	}

	private NumberSpinner(String label, JSpinner spinner, List<String> items) {
		this.spinner = spinner;
		this.items = items;
		add(new JLabel(label));
		add(spinner);
		shown = spinner.getValue();
		spinner.addChangeListener(e -> {
			if (spinner.getValue().equals(shown)) {
				return; // only the bounds changed
			}
			shown = spinner.getValue();
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
			for (ActionListener l : new ArrayList<>(listeners)) {
				l.actionPerformed(event);
			}
		});
	}

	public int getCurrentValue() {
		Object value = spinner.getValue();
		return items != null ? items.indexOf(value) : ((Number) value).intValue();
	}

	public void setCurrentValue(int value) {
		spinner.setValue(items != null ? items.get(value) : Integer.valueOf(value));
	}

	/** Sets the largest number; a value above it is brought down to it. */
	public void setMaximum(int max) {
		SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
		model.setMaximum(max);
		if (getCurrentValue() > max) {
			setCurrentValue(max);
		}
	}

	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	JSpinner getSpinner() {
		return spinner;
	}
}
