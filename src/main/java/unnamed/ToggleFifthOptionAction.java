/*
 * Swing action that reads the controller's option-five flag, stores its negation, and then calls
 * updateView so the display reflects the new value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleFifthOptionAction extends AbstractAction {
    final ToolbarPanel2 toolbarPanel;

    ToggleFifthOptionAction(ToolbarPanel2 p, String s) {
        super(s);
        this.toolbarPanel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.toolbarPanel.controller.setOptionFive(!this.toolbarPanel.controller.isOptionFive());
        this.toolbarPanel.controller.updateView();
    }
}
