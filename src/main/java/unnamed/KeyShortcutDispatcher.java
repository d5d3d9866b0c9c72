package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

class KeyShortcutDispatcher implements KeyEventDispatcher {
  final KeyboardShortcuts owner;
  private static final String logPrefix;

  static {
    String v;
    char[] chars = "".toCharArray();
    for (int x = 0, y = chars.length, z = 11; x < y; x++)
      chars[x] ^= z ^ "\u007f\u0003tn,P ".charAt(x % 7);
     v = String.valueOf(chars).intern();
    logPrefix = v;
  }
  KeyShortcutDispatcher(KeyboardShortcuts shortcuts) {
    this.owner = shortcuts;
  }
  /**
   * Called on all keyboard events while the app has focus.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean doConsume = false;
    if (event.getID() != KeyEvent.KEY_PRESSED) {
      // Only key pressed events are handled.
      return doConsume;
    }

    switch (event.getKeyCode()) {

    case KeyEvent.VK_SPACE:
      ItemRecord3 selected = owner.model.currentPage;
      if (selected != null) {
        System.out.println(new StringBuilder().append(logPrefix).append(selected.name).toString());
        selected.selected = true;

        // Notify the workspace listeners with the provider of the selected page
        EntryProvider secondPage = owner.model.workspace.find(selected.name);
        PairHolder pair = null;

        for (PairListener listener : owner.model.workspace.getListeners()) {
          if (pair == null) {
            pair = new PairHolder(secondPage, null);
          }
          listener.secondChanged(pair);
        }

      }
      break;

    }
    return doConsume;
  }

}
