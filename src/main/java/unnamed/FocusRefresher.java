package unnamed;

import java.awt.event.FocusEvent;

/** Brings the popup tab up to date when it gets the focus, and applies its values when it loses it. */
public class FocusRefresher extends java.awt.event.FocusAdapter {
	final ControlPanel owner;
	private final Runnable apply;
	private final Runnable sync;

	public FocusRefresher(ControlPanel owner, Runnable apply, Runnable sync) {
		this.owner = owner;
		this.apply = apply;
		this.sync = sync;
	}

	@Override
	public void focusGained(FocusEvent e) {
		sync.run();
	}

	@Override
	public void focusLost(FocusEvent e) {
		apply.run();
	}
}
