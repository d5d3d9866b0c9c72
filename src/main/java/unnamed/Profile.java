package unnamed;

/** How an entry is processed: as records of the format. */
public class Profile {
	private final Format format;

	public Profile(Format format) {
		this.format = format;
	}

	/** The code of the format the entry is processed as. */
	public int getProcessCode() {
		return format.getCode();
	}
}
