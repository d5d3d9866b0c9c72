/*
 * Swing action that calls applyModeNone on the TimerFrame controller, then deselects both
 * firstButton and secondButton, leaving neither button of that pair selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectModeNoneAction extends AbstractAction {
    final TimerFrame timerFrame;

    SelectModeNoneAction(TimerFrame timerFrame, String name) {
        super(name);
        this.timerFrame = timerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        timerFrame.controller.applyModeNone();
        timerFrame.secondButton.setSelected(false);
        timerFrame.firstButton.setSelected(false);
    }
}
