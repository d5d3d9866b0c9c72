/*
 * Swing action that builds a DateTimePickerDialog seeded with the controller's current calendar
 * time and passes the dialog's getDate() result to setCalendar. It then deselects both the first
 * and second buttons of the TimerFrame.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetModeAction extends AbstractAction {
    final TimerFrame timerFrame;

    ResetModeAction(TimerFrame timerFrame, String name) {
        super(name);
        this.timerFrame = timerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DateTimePickerDialog chooser = new DateTimePickerDialog(2, timerFrame.controller.getCalendar().getTime());
        timerFrame.controller.setCalendar(chooser.getDate());
        timerFrame.secondButton.setSelected(false);
        timerFrame.firstButton.setSelected(false);
    }
}
