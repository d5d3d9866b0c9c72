/*
 * Swing action that calls applyModeOne on the TimerFrame controller, then selects firstButton and
 * deselects secondButton, so only one button of that pair stays selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectModeOneAction extends AbstractAction {
    final TimerFrame timerFrame;

    SelectModeOneAction(TimerFrame timerFrame, String name) {
        super(name);
        this.timerFrame = timerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        timerFrame.controller.applyModeOne();
        timerFrame.firstButton.setSelected(true);
        timerFrame.secondButton.setSelected(false);
    }
}
