package unnamed;

/** One entry of a context menu: its text, whether it stands out, its tool tip and what it does. */
public class MenuAction implements Result {
	private final Messages text;
	private final boolean highlighted;
	private final String tooltip;
	private final Runnable action;

	public MenuAction(Messages text, boolean highlighted, String tooltip, Runnable action) {
		this.text = text;
		this.highlighted = highlighted;
		this.tooltip = tooltip;
		this.action = action;
	}

	private String icon;

	/** An entry with an icon (a class path image name). */
	public MenuAction(Messages text, String icon, Runnable action) {
		this(text, false, null, action);
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	/** An entry that only shows a text (e.g. a heading), with a tool tip and an icon; choosing it does nothing. */
	public MenuAction(Messages text, boolean highlighted, String tooltip, String icon) {
		this(text, highlighted, tooltip, () -> {
		});
		this.icon = icon;
	}

	private boolean enabled = true;

	/** Whether the entry can be chosen. */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Messages getText() {
		return text;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void run() {
		action.run();
	}
}
