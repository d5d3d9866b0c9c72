/*
 * Swing action that reads the controller's option-one flag, stores its negation, and then calls
 * refreshView rather than updateView to redraw the display.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOptionAction extends AbstractAction {
    final ToolbarPanel2 toolbarPanel;

    ToggleOptionAction(ToolbarPanel2 p, String s) {
        super(s);
        this.toolbarPanel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.toolbarPanel.controller.setOptionOne(!this.toolbarPanel.controller.isOptionOne());
        this.toolbarPanel.controller.refreshView();
    }
}
