/*
 * Forwards each window focus gain or loss to the panel's focusHandler, passing the panel itself as
 * the argument.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler4 implements WindowFocusListener {

    final BasePanel panel;

    WindowFocusHandler4(BasePanel panel) {
        this.panel = panel;
    }

    @Override
    public void windowLostFocus(WindowEvent evt) {
        panel.focusHandler.focusLost(panel);
    }

    @Override
    public void windowGainedFocus(WindowEvent evt) {
        panel.focusHandler.focusGained(panel);
    }
}
