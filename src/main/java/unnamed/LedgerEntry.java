package unnamed;

import java.util.Calendar;

/** An entry of a task's ledger: an amount over a span of time, made at a date; while switched on it blocks the task. */
public class LedgerEntry {
	private final String id;
	private final String amount;
	private final Calendar created = Calendar.getInstance();
	private final boolean enabled;
	private final long start;
	private final long end;

	public LedgerEntry(String id, String amount, long createdMillis, boolean enabled, long start, long end) {
		this.id = id;
		this.amount = amount;
		this.created.setTimeInMillis(createdMillis);
		this.enabled = enabled;
		this.start = start;
		this.end = end;
	}

	public String getId() {
		return id;
	}

	public String getAmount() {
		return amount;
	}

	public Calendar getCreated() {
		return created;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}

	/** Whether the entry blocks at the given time: switched on, and the time within its span. */
	public boolean isBlockingAt(long millis) {
		return enabled && millis >= start && millis <= end;
	}
}
