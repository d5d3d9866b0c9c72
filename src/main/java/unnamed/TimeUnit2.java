package unnamed;

public enum TimeUnit2 {
	MILLISECONDS(1L), SECONDS(1000L), MINUTES(60000L), HOURS(3600000L), DAY(86400000L);

	private final long millis;

	TimeUnit2(long millis) {
		this.millis = millis;
	}

	public long getMillis() {
		return millis;
	}

	/** Milliseconds in the given amount of the unit. */
	public static double ratio(double amount, TimeUnit2 unit) {
		return amount * unit.millis;
	}

	public static double toBase(Number amount, TimeUnit2 unit) {
		return ratio(amount.doubleValue(), unit);
	}

	public static double convert(double amount, TimeUnit2 unit) {
		return ratio(amount, unit);
	}
}
