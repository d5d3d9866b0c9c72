/*
 * Swing action that, when fired, tells the controller of its ToolbarPanel2 to refresh.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction {
    final ToolbarPanel2 toolbarPanel;

    RefreshAction(ToolbarPanel2 p, String s) {
        super(s);
        this.toolbarPanel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.toolbarPanel.controller.refresh();
    }
}
