/*
 * Swing action that reads the controller's option-three flag, stores its negation, and then calls
 * updateView so the display reflects the new value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleThirdOptionAction extends AbstractAction {
    final ToolbarPanel2 toolbarPanel;

    ToggleThirdOptionAction(ToolbarPanel2 p, String s) {
        super(s);
        this.toolbarPanel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.toolbarPanel.controller.setOptionThree(!this.toolbarPanel.controller.isOptionThree());
        this.toolbarPanel.controller.updateView();
    }
}
