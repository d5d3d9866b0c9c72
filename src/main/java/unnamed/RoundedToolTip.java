/*
 * Paints a tooltip as a blue rounded rectangle with a black outline, inset from its bounds, with
 * white bold text drawn over it, and enlarges its preferred size to leave room for that inset. The
 * constructor clears the tooltip's own opacity, and each paint clears an opaque parent
 * JComponent's, so the area outside the rounded box is not filled with a rectangular background.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JToolTip;

@SuppressWarnings("serial")
public class RoundedToolTip extends JToolTip {
    /**
     * Font family for the tooltip text, set once by the static block below and used for every
     * paint.
     */
    private static final String fontFamily;

    static {
        // Each character is XORed with 120 XOR a mask chosen by its index modulo 7, so the masks
        // repeat every seven characters; the result is interned before being stored.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 56;
                    break;
                case 4:
                    mask = 91;
                    break;
                case 5:
                    mask = 10;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (120 ^ mask));
            index++;
        } while (index < chars.length);
        fontFamily = new String(chars).intern();
    }

    public RoundedToolTip() {
        setOpaque(false);
    }

    @Override
    public void paintComponent(Graphics g) {
        // An opaque parent JComponent would fill its whole rectangle and hide the transparent
        // corners around the rounded box, so its opacity is switched off, and only when it is
        // currently on.
        Container parent = getParent();
        if (parent != null && parent instanceof JComponent) {
            JComponent component = (JComponent)parent;
            if (component.isOpaque()) {
                component.setOpaque(false);
            }
        }

        // The box is inset by pad on every side and is one pixel narrower and shorter still,
        // keeping the 2-pixel outline off the edge; for a 100x40 tooltip it spans x 4 to 95 and y
        // 4 to 35.
        final int pad = 4;
        Shape box = new RoundRectangle2D.Float(pad, pad,
            getWidth() - 1 - pad * 2, getHeight() - 1 - pad * 2, 15.0f, 15.0f);

        final Graphics2D smoothGraphics = (Graphics2D)g;
        smoothGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        smoothGraphics.setColor(new Color(102, 162, 214));
        smoothGraphics.fill(box);

        smoothGraphics.setColor(new Color(0, 0, 0));
        smoothGraphics.setStroke(new BasicStroke(2.0f));
        smoothGraphics.draw(box);

        // Antialiasing is reset before the text is drawn, so only the box edges are smoothed.
        smoothGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);

        String text = getComponent().getToolTipText();
        if (text != null) {
            final FontMetrics fm = smoothGraphics.getFontMetrics();

            // The baseline sits at (height + ascent) / 2, e.g. (60 + 12) / 2 = 36 for a 60-pixel
            // tooltip with a 12-pixel ascent, and text starts at x = 13; the metrics are read
            // before the bold 12-point font is set.
            int textWidth = fm.getAscent();
            smoothGraphics.setColor(new Color(255, 255, 255));
            smoothGraphics.setFont(new Font(fontFamily, Font.BOLD, 12));
            smoothGraphics.drawString(text, pad * 3 + 1, (getHeight() + textWidth) / 2);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // Adds 50 pixels of width and 20 of height to the default tooltip size to make room for
        // the inset box and the 13-pixel text offset.
        Dimension orig = super.getPreferredSize();
        return new Dimension((int)orig.getWidth() + 50, (int)orig.getHeight() + 20);
    }
}
