/*
 * Swing action that reads the controller's option-four flag, stores its negation, and then calls
 * updateView so the display reflects the new value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleFourthOptionAction extends AbstractAction {
    final ToolbarPanel2 toolbarPanel;

    ToggleFourthOptionAction(ToolbarPanel2 p, String s) {
        super(s);
        this.toolbarPanel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.toolbarPanel.controller.setOptionFour(!this.toolbarPanel.controller.isOptionFour());
        this.toolbarPanel.controller.updateView();
    }
}
