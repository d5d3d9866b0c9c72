/*
 * Calls updateButtons(false) on the settings frame for each change event it receives.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SettingsChangeListener implements ChangeListener {
	
	final TimerSettingsFrame frame;
	
	
	SettingsChangeListener(TimerSettingsFrame frame) { this.frame = frame; }
	
	
	@Override
	public void stateChanged(ChangeEvent e) { frame.updateButtons(false); }
}
