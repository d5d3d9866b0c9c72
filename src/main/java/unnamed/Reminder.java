package unnamed;

import java.util.Calendar;

/** A note attached to a task: a text of some priority over a span of time, made at a date; it can be switched off. */
public class Reminder {
	private final String id;
	private final String text;
	private final Model.Priority priority;
	private final Calendar created = Calendar.getInstance();
	private final boolean enabled;
	private final long startTime;
	private final long endTime;

	public Reminder(String id, String text, Model.Priority priority, long createdMillis, boolean enabled, long startTime,
			long endTime) {
		this.id = id;
		this.text = text;
		this.priority = priority;
		this.created.setTimeInMillis(createdMillis);
		this.enabled = enabled;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public Model.Priority getPriority() {
		return priority;
	}

	public Calendar getCreated() {
		return created;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	/** The span from start to end, in milliseconds. */
	public long getDuration() {
		return endTime - startTime;
	}
}
