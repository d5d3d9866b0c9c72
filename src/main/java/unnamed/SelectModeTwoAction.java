/*
 * Swing action that calls applyModeTwo on the TimerFrame controller, then selects secondButton and
 * deselects firstButton, so only one button of that pair stays selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectModeTwoAction extends AbstractAction {
    final TimerFrame timerFrame;

    SelectModeTwoAction(TimerFrame timerFrame, String name) {
        super(name);
        this.timerFrame = timerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        timerFrame.controller.applyModeTwo();
        timerFrame.secondButton.setSelected(true);
        timerFrame.firstButton.setSelected(false);
    }
}
