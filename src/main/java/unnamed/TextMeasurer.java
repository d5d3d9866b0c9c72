package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Helper class for measuring text boundaries using a Graphic's context
 * font information. This is accomplished constructing the object from
 * that context and then calling the text related methods later.
 *
 */
public class TextMeasurer {

    private Font              font;
    private FontRenderContext fontRenderContext;

    /**
     * Constructor
     *
     * @param aGraphicsContext Context from which the font is extracted
     *                         for measuring text.
     */
    public TextMeasurer(final Graphics2D aGraphicsContext) {
        font = aGraphicsContext.getFont();
        fontRenderContext = aGraphicsContext.getFontRenderContext();
    }

    private Rectangle2D measureBounds(final String aText) {
        return font.getStringBounds(aText, fontRenderContext);
    }

    /**
     * Determines the width of the given text in the extracted font.
     *
     * @param aText String of characters for which the width is computed
     *
     * @return Width of the given string of text
     */
    public double getTextWidth(final String aText) {
        final Rectangle2D _textBounds = measureBounds(aText);
        return _textBounds.getWidth();
    }

    /**
     * Determines the height of the given text in the extracted font.
     *
     * @param aText String of characters for which the height is computed
     *
     * @return Height of the given string of text
     */
    public double getTextHeight(final String aText) {
        final Rectangle2D _textBounds = measureBounds(aText);
        return _textBounds.getHeight();
    }
}
