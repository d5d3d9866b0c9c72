/*
 * On each change event, has the owning OptionsDialog refresh its tab icons, but only while the
 * dialog is visible; a hidden dialog is left untouched.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VisibilityRefresher implements ChangeListener {
  final OptionsDialog owner;

  VisibilityRefresher(OptionsDialog owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent event) {
    if (owner.isVisible()) {
      owner.refreshTabIcons();
    }
  }
}
