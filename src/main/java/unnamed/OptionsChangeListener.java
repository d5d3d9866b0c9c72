/*
 * Calls updateButtons(false) on the settings frame for every change event from whatever component
 * this listener is registered on.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsChangeListener implements ChangeListener {
	
	
	final TimerSettingsFrame frame;
	
	
	OptionsChangeListener(TimerSettingsFrame frame) 
	
	{ 
		this.frame = frame; 
	}
	
	
	@Override
	
	public void stateChanged(ChangeEvent e) { frame.updateButtons(false); }
}
