/*
 * Swing action that, when fired, tells the controller of its ToolbarPanel2 to apply changes.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyAction extends AbstractAction {
    final ToolbarPanel2 toolbarPanel;

    ApplyAction(ToolbarPanel2 p, String s) {
        super(s);
        this.toolbarPanel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.toolbarPanel.controller.applyChanges();
    }
}
