/*
 * Swing action that calls applyModeFour on the TimerFrame controller, then selects fifthButton and
 * deselects fourthButton, so only one button of that pair stays selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectModeFourAction extends AbstractAction {
    final TimerFrame timerFrame;

    SelectModeFourAction(TimerFrame timerFrame, String name) {
        super(name);
        this.timerFrame = timerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        timerFrame.controller.applyModeFour();
        timerFrame.fifthButton.setSelected(true);
        timerFrame.fourthButton.setSelected(false);
    }
}
