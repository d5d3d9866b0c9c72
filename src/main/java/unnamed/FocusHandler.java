/*
 * Relays window focus changes to the focus tracker of a list controller's context, naming that
 * controller as the one losing or gaining focus.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class FocusHandler implements WindowFocusListener {
	/**
	 * The controller's context is looked up again on each event and is not cached here.
	 */
	final ListController controller;
	
	 FocusHandler (ListController controller) { this.controller = controller; }
	        
	        @Override
	        public     void windowLostFocus (WindowEvent event) 
	        {
	        	controller.context.getFocusTracker().focusLost(controller);
	        }
	        
	        @Override
	        public     void windowGainedFocus (WindowEvent event) 
	        {
	            controller.context.getFocusTracker().focusGained(controller);
	        }
	}
