/*
 * Closes the owning PickerDialog on Escape (key code 27). It accepts every event, never blocks,
 * and reports every key as handled.
 */
package unnamed;

import java.awt.event.KeyEvent;

final class EscapeKeyHandler implements KeyHandler {
	final PickerDialog owner;

	EscapeKeyHandler(PickerDialog p) {
		this.owner = p;
	}

	@Override
	public boolean handleKey(KeyEvent keyEvent) {
		if (keyEvent.getKeyCode() == 27) {
			this.owner.close();
		}
		return true;
	}

	@Override
	public boolean isBlocking() {
		return false;
	}

	@Override
	public boolean accept(Event event) {
		return true;
	}
}
