/*
 * Forwards every Swing change event it receives to the owning ControlPanel's pushToModel method,
 * without reading the event.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ClearHandler implements ChangeListener {
  final ControlPanel owner;

  ClearHandler(ControlPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    owner.pushToModel();
  }
}
