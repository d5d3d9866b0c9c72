/*
 * Paints one fixed image at the top-left, scaled on every paint to the size ImageUtil.fitSize
 * derives from the image's dimensions and the panel's current size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

final class ScaledImagePanel extends JPanel
{

    private final BufferedImage image;

    ScaledImagePanel( BufferedImage image) {
        this.image = image;
    }

    public void paint( Graphics g )
    {
        super.paint(g);

        Dimension region = getSize();
		Dimension drawSize = ImageUtil.fitSize(image.getWidth(), image.getHeight(), region);

        int fromWidth = image.getWidth();
        int fromHeight = image.getHeight();

        int toWidth = (int) drawSize.getWidth();
        int toHeight = (int) drawSize.getHeight();

        // Maps the whole source image onto the fitted rectangle; transparent pixels show black.
        g.drawImage(image, 0, 0, toWidth, toHeight, 0, 0, fromWidth, fromHeight, Color.black, null);
    }
}
