/*
 * Swing action that calls applyModeThree on the TimerFrame controller, then selects fourthButton
 * and deselects fifthButton, so only one button of that pair stays selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectModeThreeAction extends AbstractAction {
    final TimerFrame timerFrame;

    SelectModeThreeAction(TimerFrame timerFrame, String name) {
        super(name);
        this.timerFrame = timerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        timerFrame.controller.applyModeThree();
        timerFrame.fourthButton.setSelected(true);
        timerFrame.fifthButton.setSelected(false);
    }
}
