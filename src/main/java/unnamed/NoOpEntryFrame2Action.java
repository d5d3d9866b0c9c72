/*
 * Swing action that carries a label and keeps its EntryFrame2, but does nothing when fired; this
 * class never reads the stored reference.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class NoOpEntryFrame2Action extends AbstractAction {
    final EntryFrame2 entryFrame2;

    NoOpEntryFrame2Action(EntryFrame2 entryFrame2, String name) {
        super(name);
        this.entryFrame2 = entryFrame2;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // no operation
    }
}
