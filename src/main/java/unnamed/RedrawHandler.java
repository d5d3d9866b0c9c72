/*
 * Forwards each Swing change event to the owning ControlPanel's pushToModel method, without
 * reading the event's source.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RedrawHandler implements ChangeListener {
  final ControlPanel owner;

  RedrawHandler(ControlPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    owner.pushToModel();
  }
}
