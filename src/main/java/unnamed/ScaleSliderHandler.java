/*
 * Reads shadeSlider on each change and hands applyScaleValue that value divided by 100.0, with the
 * flag true; for example, 45 becomes 0.45.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ScaleSliderHandler implements ChangeListener {
  final ControlPanel owner;

  ScaleSliderHandler(ControlPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    // slider holds percent; convert to a fraction
    double value = owner.shadeSlider.getValue() / 100.0;
    // Dividing by 100.0 rather than 100 keeps the fraction, since integer division would turn 45
    // into 0.
    owner.applyScaleValue(value, true);
  }
}
