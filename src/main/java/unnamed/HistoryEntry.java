package unnamed;

import geom.Vector33;

import java.util.Objects;

/** One step of a view's history: the locator shown, from where, at what distance and with which flag. */
public class HistoryEntry {
	private final Action view;
	private final Archive locator;
	private final Double viewDistance;
	private final EntryFlag flag;
	private Vector33 position;

	public HistoryEntry(Action view, Archive locator, Double viewDistance, EntryFlag flag) {
		this.view = view;
		this.locator = locator;
		this.viewDistance = viewDistance;
		this.flag = flag;
	}

	public Action getView() {
		return view;
	}

	public Archive getLocator() {
		return locator;
	}

	public Double getViewDistance() {
		return viewDistance;
	}

	public EntryFlag getFlag() {
		return flag;
	}

	public Vector33 getPosition() {
		return position;
	}

	public void setPosition(Vector33 position) {
		this.position = position;
	}

	/** The locator's name, as the history menus list it. */
	public String getLabel() {
		return locator == null ? "" : locator.getName();
	}

	/** Whether the other entry shows the same locator with the same flag. */
	public boolean isSameAs(HistoryEntry other) {
		return other != null && other.locator == locator && Objects.equals(other.flag, flag);
	}
}
