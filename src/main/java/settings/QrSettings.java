package settings;

/** The settings of a code a feature draws: its size in pixels. */
public class QrSettings {

	private final int size;

	public QrSettings(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}
}
