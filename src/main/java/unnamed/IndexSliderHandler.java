/*
 * On each change event, reads the ControlPanel's metricMaxSlider value and passes it to
 * applyRatioValue with the flag set true.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class IndexSliderHandler implements ChangeListener {
  final ControlPanel owner;

  IndexSliderHandler(ControlPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    int ratio = owner.metricMaxSlider.getValue();
    owner.applyRatioValue(ratio, true);
  }
}
