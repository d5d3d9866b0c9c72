package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The copy window's mode options can be set only while their switch is on. */
class SettingListener implements ActionListener {
	private final CopyWindow window;

	SettingListener(CopyWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CaptionFactory.setContainerEnabled(window.modePanel, window.preserveDatesBox.isSelected());
	}
}
