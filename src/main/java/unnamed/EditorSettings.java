package unnamed;

import java.awt.Color;

/** The options that ScreenshotEditorDialog's shapes are drawn with, shared by all its dialogs. */
public class EditorSettings {
	public int thickness = 3;
	public int fontSize = 20;
	public Color strokeColor = Color.RED;
	/** Transparent: no fill. */
	public Color fillColor = new Color(0, 0, 0, 0);
}
