package unnamed;

import java.awt.Color;

/** The colours that mark states: a warning, a highlighted (active) item and accented text. */
public class Palette {

	public static final Color WARNING = new Color(255, 140, 0);

	public static final Color highlight = new Color(144, 238, 144);

	public static final Color accent = new Color(0, 90, 160);
}
