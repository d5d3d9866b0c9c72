package unnamed;

import java.util.function.Consumer;

/** An option switched on and off from a menu item or a tool bar button; off until switched on. */
public enum ToggleOption {
	DEMOLITION;

	private volatile boolean checked;
	/** What switching the option does; by default it just takes the new state. */
	Consumer<Boolean> onToggle = this::setChecked;

	public String getLabel() {
		return name();
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isEnabled() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
