/*
 * Swing action that carries a label and keeps its PageEditorFrame, but does nothing when fired;
 * this class never reads the stored reference.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class NoOpPageEditorAction extends AbstractAction {
    final PageEditorFrame pageEditorFrame;

    NoOpPageEditorAction(PageEditorFrame pef, String name) {
        super(name);
        this.pageEditorFrame = pef;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // no operation
    }
}
