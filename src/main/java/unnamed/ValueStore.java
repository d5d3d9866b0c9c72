package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * The timer's settings: an interval (amount of a unit), a start time, and two modes:
 * one of ONE/TWO/NONE and one of THREE/FOUR.
 */
public class ValueStore {

	public enum Mode { NONE, ONE, TWO, THREE, FOUR }

	private int amount = 1;
	private TimeUnit2 unit = TimeUnit2.SECONDS;
	private final Calendar calendar = Calendar.getInstance();
	private Mode firstMode = Mode.NONE;
	private Mode secondMode = Mode.FOUR;

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public void setUnit(TimeUnit2 unit) {
		this.unit = unit;
	}

	public TimeUnit2 getUnit() {
		return unit;
	}

	/** The interval in milliseconds. */
	public long getInterval() {
		return amount * unit.getMillis();
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Date date) {
		calendar.setTime(date);
	}

	public void applyModeOne() {
		firstMode = Mode.ONE;
	}

	public void applyModeTwo() {
		firstMode = Mode.TWO;
	}

	public void applyModeNone() {
		firstMode = Mode.NONE;
	}

	public void applyModeThree() {
		secondMode = Mode.THREE;
	}

	public void applyModeFour() {
		secondMode = Mode.FOUR;
	}

	public Mode getFirstMode() {
		return firstMode;
	}

	public Mode getSecondMode() {
		return secondMode;
	}
}
