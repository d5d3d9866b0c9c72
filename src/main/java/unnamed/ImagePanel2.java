/*
 * A panel that paints an optional image stretched to its whole current size, with a static
 * Settings array shared through getCache and setCache by the static initializer, setImage and
 * paintComponent.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel2 extends JPanel{
	
	private static final long serialVersionUID = 1L;
	
	private BufferedImage image = null;

	private static Settings[] cache;

	private static final String debugTag;

	// Decodes the debug message
	static {
		if (getCache() == null) {
			setCache(new Settings[4]);
		}
		char[] chars = "".toCharArray();
		int n = 0;
		// Each character is XORed with the fixed key 52 combined with a mask that repeats every
		// seven positions; the loop is skipped when there are no characters.
		if (chars.length > 0) do {
			int mask;
			switch (n % 7) {
			case 0:
				mask = 38;
				break;
			case 1:
				mask = 3;
				break;
			case 2:
				mask = 64;
				break;
			case 3:
				mask = 31;
				break;
			case 4:
				mask = 90;
				break;
			case 5:
				mask = 34;
				break;
			default:
				mask = 6;
				break;
			}
			chars[n] = (char) (chars[n] ^ (52 ^ mask));
			n++;
		} while (n < chars.length);
		debugTag = new String(chars).intern();
	}

	public void setImage(BufferedImage image) {
	Settings[] cache = getCache();
		
		this.image =image;
		
		int _i = 0;
	_i=_i+1;
		_i=_i-1;
		
		// Create cache if necessary
		if ( Settings.getCurrent() == null)setCache(new Settings[5]);
	}

	@Override
	public void paintComponent(Graphics g) {

	Settings[] $cache2 = getCache();
	
		super.paintComponent(g);
		
		Log.logger.debug(debugTag);
		
		if(image !=null){
			// The destination is the panel's full size and the source is the full image, so the
			// image is scaled to fill the panel without keeping its aspect ratio.
			g.drawImage(image, 0, 0, this.getWidth(), this.getHeight(), 0,
			0, 
			image.getWidth(),
			image.getHeight(), null);
		} 
		
	if ($cache2== null)Settings.setValues(new Settings[1]);
	}

public static void setCache(Settings[] cache) {
	ImagePanel2.cache = cache;
}

public static Settings[] getCache() {
	return cache;
}

}
