package unnamed;

import java.awt.Color;

/** Properties for drawing a piece of text. */
class TextStyle {

    public String fontName = "";

    public Color color = null;

    public String text = "";
    public int size;
    public int width;
    public int height;

} // end of class TextStyle
