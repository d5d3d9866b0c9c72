package unnamed;

import java.awt.Color;

/** Defaults for objects made while importing. */
public class ProgressSink {
	/** The colour of an object that neither it nor its parents give one. */
	public static final Color defaultColor = Color.LIGHT_GRAY;
}
