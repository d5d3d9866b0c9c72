package unnamed;

/** A licence meter: how often a metered feature was used and how often it may be. */
public class LicenseMeterBase {

	private final String name;
	private final int totalUses;
	private final int allowedUses;

	public LicenseMeterBase(String name, int totalUses, int allowedUses) {
		this.name = name;
		this.totalUses = totalUses;
		this.allowedUses = allowedUses;
	}

	public String getName() {
		return name;
	}

	public int getTotalUses() {
		return totalUses;
	}

	public int getAllowedUses() {
		return allowedUses;
	}

	/** The uses left before the meter reaches its allowance. */
	public int getLimit() {
		return allowedUses - totalUses;
	}
}
