package unnamed;

import java.awt.Color;

/** The colours that mark states: a warning, a highlighted (active) item and accented text. */
public class Palette {

	public static final Color WARNING = new Color(255, 140, 0);

	public static final Color highlight = new Color(144, 238, 144);

	public static final Color accent = new Color(0, 90, 160);

	/** Fonts of a selected and of a plain option, and the colour of figures that are fine. */
	public static final java.awt.Font selectedFont = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.BOLD, 11);
	public static final java.awt.Font plainFont = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 11);
	public static final Color accentColor = accent;
}
