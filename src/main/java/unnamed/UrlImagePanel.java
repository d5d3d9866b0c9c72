/*
 * Shows an image loaded from a URL at its natural size in the top-left corner, repainting whenever
 * the URL is set. Images come from a static cache shared by every panel, so panels given equal
 * URLs reuse one Toolkit image.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class UrlImagePanel extends JPanel {
    private Image image = null;
    public int gridWidth = 32;
    public int gridHeight = 32;
    public int gridSpacing = 3;

    private URL url;

    public URL getUrl() {
        return url;
    }

    public UrlImagePanel(URL url) {
        setOpaque(true);
        setUrl(url);
    }

    public void setUrl(URL url) {
        boolean a=Action.isActive();
        this.url = url;
        if (url != null) {
            image = loadImage(url);
            // The image is kept only if Action.isActive() was true before loading; otherwise it is
            // dropped here, though it stays cached.
            if (!a) {
                image = null;
            }
        } else {
            image = null;
        }
        repaint();
    }

    protected static Image loadImage(URL url)
    {
        Image result = imageCache.get(url);
        if (result == null) {
            result = Toolkit.getDefaultToolkit().createImage(url);
            imageCache.put(url, result);
        }
        return result;
    }

    private static final Map<URL, Image> imageCache = new HashMap<URL, Image>();

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // The panel is the observer, so it repaints as an asynchronously loaded image arrives.
        if (image != null) g.drawImage(image,0,0,this);
    }
}
