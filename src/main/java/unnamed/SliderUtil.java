package unnamed;

import java.util.Hashtable;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JSlider;

/** Labels under sliders. */
public class SliderUtil {

	/** Labels the two ends of the slider with their values. */
	public static void setDefaultLabels(JSlider slider) {
		setLabelFormatter(slider, String::valueOf);
	}

	/** Labels the two ends of the slider with their values, as the formatter writes them. */
	public static void setLabelFormatter(JSlider slider, Function<Integer, String> formatter) {
		Hashtable<Integer, JLabel> labels = new Hashtable<>();
		labels.put(slider.getMinimum(), new JLabel(formatter.apply(slider.getMinimum())));
		labels.put(slider.getMaximum(), new JLabel(formatter.apply(slider.getMaximum())));
		slider.setLabelTable(labels);
		slider.setPaintLabels(true);
	}

	/** Shows the slider's current value under its knob, as the formatter writes it, and keeps it up to date. */
	public static void setValueFormatter(JSlider slider, Function<Integer, String> formatter) {
		Runnable show = () -> {
			Hashtable<Integer, JLabel> labels = new Hashtable<>();
			labels.put(slider.getValue(), new JLabel(formatter.apply(slider.getValue())));
			slider.setLabelTable(labels);
			slider.repaint();
		};
		show.run();
		slider.setPaintLabels(true);
		slider.addChangeListener(e -> show.run());
	}
}
