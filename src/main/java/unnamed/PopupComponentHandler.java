package unnamed;

import java.awt.event.ComponentEvent;

import javax.swing.JRadioButtonMenuItem;

/** Syncs the popup tab when it is shown; when hidden, keeps the display chosen and applies the values. */
public class PopupComponentHandler extends java.awt.event.ComponentAdapter {
	final ControlPanel owner;
	private final Runnable apply;
	private final Runnable sync;
	private final JRadioButtonMenuItem intensityButton;
	private final JRadioButtonMenuItem plainButton;
	private final DisplayFlagHolder holder;

	public PopupComponentHandler(ControlPanel owner, Runnable apply, Runnable sync, JRadioButtonMenuItem intensityButton,
			JRadioButtonMenuItem plainButton, DisplayFlagHolder holder) {
		this.owner = owner;
		this.apply = apply;
		this.sync = sync;
		this.intensityButton = intensityButton;
		this.plainButton = plainButton;
		this.holder = holder;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		sync.run();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		if (intensityButton.isSelected() || plainButton.isSelected()) {
			holder.flag = intensityButton.isSelected();
		}
		apply.run();
	}
}
