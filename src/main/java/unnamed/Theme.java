package unnamed;

import java.awt.Color;
import java.awt.Font;

/** The fonts and colours the scan window marks its state with. */
public class Theme {
	public static Font plainFont = new Font(Font.DIALOG, Font.PLAIN, 12);
	public static Font selectedFont = new Font(Font.DIALOG, Font.BOLD, 12);
	/** The colour of a value that is fine. */
	public static Color okColor = new Color(0, 128, 0);
}
