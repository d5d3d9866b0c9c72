/*
 * Listens for Swing change events and forwards each one to the owning ControlPanel's pushToModel
 * method, ignoring the event itself.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ApplyHandler implements ChangeListener {
  final ControlPanel owner;

  ApplyHandler(ControlPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    owner.pushToModel();
  }
}
