package unnamed;

/** A colour channel of an RGB value, by the bit position of its byte. */
public enum RgbChannel {
	RED(16), GREEN(8), BLUE(0);

	final int shift;

	RgbChannel(int shift) {
		this.shift = shift;
	}
}
