/*
 * Swing action that reads the controller's option-two flag and stores its negation; it makes no
 * view-update call after the change.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleSecondOptionAction extends AbstractAction {
    final ToolbarPanel2 toolbarPanel;

    ToggleSecondOptionAction(ToolbarPanel2 p, String s) {
        super(s);
        this.toolbarPanel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.toolbarPanel.controller.setOptionTwo(!this.toolbarPanel.controller.isOptionTwo());
    }
}
