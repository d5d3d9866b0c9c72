package unnamed;

/** One entry of a context menu: its text, whether it stands out, its tool tip and what it does. */
public class MenuAction {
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
