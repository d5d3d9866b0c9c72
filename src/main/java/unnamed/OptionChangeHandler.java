/*
 * Relays every Swing change event to the owning SettingsDialog by calling its updateCount method;
 * the event's source and details are unused.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionChangeHandler implements ChangeListener {
  final SettingsDialog owner;

  OptionChangeHandler(SettingsDialog owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    owner.updateCount();
  }
}
