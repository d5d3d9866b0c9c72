package unnamed;

import imaging.Resolution;

/** Settings of the image encoder. */
public class EncoderSettings {

	/** Colours are read as black and white. */
	public boolean blackWhite;

	/** The width from which a panorama counts as UHD: beyond twice the largest render resolution. */
	public static int getUhdWidth() {
		return Resolution._8K.getWidth() * 2;
	}
}
