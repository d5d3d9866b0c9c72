/*
 * Swing action that, when fired, tells the controller of its ToolbarPanel2 to clear changes.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearAction extends AbstractAction {
    final ToolbarPanel2 toolbarPanel;

    ClearAction(ToolbarPanel2 p, String s) {
        super(s);
        this.toolbarPanel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.toolbarPanel.controller.clearChanges();
    }
}
