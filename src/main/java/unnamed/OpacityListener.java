package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the opacity slider (percent) as a fraction. */
class OpacityListener implements ChangeListener {
	final ControlPanel owner;

	OpacityListener(ControlPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		owner.applyDoubleValue(owner.opacitySlider.getValue() / 100.0, true);
	}
}
