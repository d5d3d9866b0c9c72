/*
 * Calls pushToModel on the owning ControlPanel whenever a Swing change event arrives; the event
 * object is ignored.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepaintHandler implements ChangeListener {
  final ControlPanel owner;

  RepaintHandler(ControlPanel owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    owner.pushToModel();
  }
}
