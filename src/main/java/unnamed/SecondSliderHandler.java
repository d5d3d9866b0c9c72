/*
 * On each change event, reads the ControlPanel's metricMinSlider value and passes it unchanged to
 * applyValueUnlocked with the flag set true.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SecondSliderHandler implements ChangeListener {
  final ControlPanel owner;

  SecondSliderHandler(ControlPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    int value = owner.metricMinSlider.getValue();
    owner.applyValueUnlocked(value, true);
  }
}
