/*
 * Swing action that carries a label and keeps its ListController, but does nothing when fired;
 * this class never reads the stored controller reference.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class NoOpListControllerAction extends AbstractAction {
    final ListController listController;

    NoOpListControllerAction(ListController listController, String name) {
        super(name);
        this.listController = listController;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // no operation
    }
}
