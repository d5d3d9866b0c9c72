package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Repaints a slider when it gains or loses the focus, as it draws its knob differently then. */
class FocusRepainter extends FocusAdapter {

	private final RangeSlider slider;

	FocusRepainter(RangeSlider slider) {
		this.slider = slider;
	}

	@Override
	public void focusGained(FocusEvent e) {
		slider.repaint();
	}

	@Override
	public void focusLost(FocusEvent e) {
		slider.repaint();
	}
}
