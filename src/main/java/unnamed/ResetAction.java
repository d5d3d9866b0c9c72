/*
 * Swing action that, when fired, tells the controller of its ToolbarPanel2 to reset everything.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetAction extends AbstractAction {
    final ToolbarPanel2 toolbarPanel;

    ResetAction(ToolbarPanel2 p, String s) {
        super(s);
        this.toolbarPanel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.toolbarPanel.controller.resetAll();
    }
}
