/*
 * Handles each Swing change event by calling pushToModel on the ControlPanel passed in at
 * construction, ignoring the event.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FlushHandler implements ChangeListener {
  final ControlPanel owner;

  FlushHandler(ControlPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    owner.pushToModel();
  }
}
