/*
 * Handles each Swing change event by forwarding it to the owning ControlPanel's pushToModel
 * method, without reading the event.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ResetHandler implements ChangeListener {
  final ControlPanel owner;

  ResetHandler(ControlPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    owner.pushToModel();
  }
}
