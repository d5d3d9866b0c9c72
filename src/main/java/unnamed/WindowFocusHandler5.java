/*
 * When the LanguageDialog gains focus, saves its context's session if a context is set, then
 * repopulates the dialog. Losing focus does nothing.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler5 implements WindowFocusListener {
	final LanguageDialog owner;

	WindowFocusHandler5(LanguageDialog p) {
		this.owner = p;
	}

	@Override
	public void windowLostFocus(WindowEvent windowEvent) {
	}

	@Override
	public void windowGainedFocus(WindowEvent windowEvent) {
		if (this.owner.context != null) {
			this.owner.context.getSession().save();
		}
		this.owner.populate();
	}
}
