/*
 * Responds to every Swing change event by calling pushToModel on the ControlPanel it was
 * constructed with.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ReloadHandler implements ChangeListener {
  final ControlPanel owner;

  ReloadHandler(ControlPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    owner.pushToModel();
  }
}
