package model;

import unnamed.Messages;

/**
 * An entry of the bindings settings: a feature under its key and label, with its primary and secondary setting, on
 * or off.
 */
public class Entry {

	private final String key;
	private final Messages label;
	private final Object primary;
	private final Object secondary;
	private boolean enabled = true;

	public Entry(String key, Messages label, Object primary, Object secondary) {
		this.key = key;
		this.label = label;
		this.primary = primary;
		this.secondary = secondary;
	}

	public String getKey() {
		return key;
	}

	public Messages getLabel() {
		return label;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
