/*
 * Swing action that carries a label and keeps its EntryFrame, but does nothing when fired; this
 * class never reads the stored reference.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class NoOpEntryFrameAction extends AbstractAction {
    final EntryFrame entryFrame;

    NoOpEntryFrameAction(EntryFrame entryFrame, String s) {
        super(s);
        this.entryFrame = entryFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // no operation
    }
}
