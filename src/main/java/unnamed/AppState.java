package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppState {

	private int editMode;
	private Object selectedItem;
	private final Calendar periodCalendar = Calendar.getInstance();
	private final List<EntryRecord> entries = new ArrayList<>();

	/** 1 while an item is selected for editing, else 0. */
	public int getEditMode() {
		return editMode;
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	/** Selects an item for editing; null selects none. */
	public void select(Object item) {
		selectedItem = item;
		editMode = item != null ? 1 : 0;
	}

	/** Keeps the entry, once. */
	public void saveEntry(EntryRecord entry) {
		if (!entries.contains(entry)) {
			entries.add(entry);
		}
	}

	public List<EntryRecord> getEntries() {
		return entries;
	}

	public Calendar getPeriodCalendar() {
		return periodCalendar;
	}

	private geom.Matrix4 transform;

	/** The placement the state's items start from; null when there is none. */
	public geom.Matrix4 getTransform() {
		return transform;
	}

	public void setTransform(geom.Matrix4 transform) {
		this.transform = transform;
	}

	private final List<Object> children = new ArrayList<>();

	/** What the state holds (the tasks it runs). */
	public List<Object> getChildren() {
		return children;
	}

	/** Whether the state has a placement its items start from. */
	public boolean hasPath() {
		return transform != null;
	}

	/** Selects the item anew (none for null); with reset set, the period goes back to now. */
	public void refresh(Object item, boolean reset) {
		select(item);
		if (reset) {
			periodCalendar.setTimeInMillis(System.currentTimeMillis());
		}
	}
}
