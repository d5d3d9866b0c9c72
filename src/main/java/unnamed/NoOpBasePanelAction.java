/*
 * Swing action that carries a label and keeps its BasePanel, but does nothing when fired; this
 * class never reads the field.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class NoOpBasePanelAction extends AbstractAction {
    final BasePanel basePanel;

    NoOpBasePanelAction(BasePanel basePanel, String name) {
        super(name);
        this.basePanel = basePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // no operation
    }
}
