package unnamed;

import imaging.Resolution;

/** Settings of the image encoder. */
public class EncoderSettings {

	/** The width from which a panorama counts as UHD: beyond twice the largest render resolution. */
	public static int getUhdWidth() {
		return Resolution._8K.getWidth() * 2;
	}
}
