package unnamed;

import java.awt.KeyboardFocusManager;

public class KeyboardShortcuts {
  ProjectDocument model = null;

  public KeyboardShortcuts(ProjectDocument model) {
    this.model = model;
	installKeyDispatcher();
  }

  /**
   * Interceptor for keyboard shortcuts.
   */
  private void installKeyDispatcher() {
    try {

      // Key event dispatcher handles the space key for the current page
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
          new KeyShortcutDispatcher(this));

    } catch (Exception e) {

      Log.logger.debug(Log.describe(e));

    }

  }

}
