/*
 * Builds a Swing row that previews one font: a label with the font's name, then the characters
 * from the spec that the font can display, drawn in that font. When no name is given, or the
 * settings lookup returns null, the font is cleared and the panel shows only a horizontal
 * separator in a BorderLayout.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

class FontSamplePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	Font font;
	boolean fontMissing;
	final FontSpec settings;

	private static final String separatorPosition = decode("");

	FontSamplePanel(final FontSpec fs, final String name) {
		super();
		// Stays true until the sample row is built, and selects the separator fallback below.
		boolean path = true;
		{
			final Settings[] flags = AppDirs.getSettings();
			this.settings = fs;
			if (name != null) {
				this.font = new Font(name, Font.PLAIN, fs.size);
				this.fontMissing = false;
				// A null settings array discards the font even when a name was given.
				if (flags == null) {
					this.font = null;
					this.fontMissing = true;
				}
			} else {
				this.font = null;
				this.fontMissing = true;
			}
		}
		this.setOpaque(true);

		if (!this.fontMissing) {
			final FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
			layout.setVgap(0);
			this.setLayout(layout);
			final JLabel label = new JLabel(this.font.getName());
			this.add(label);
			if (fs.characters != null) {
				final StringBuilder allChars = new StringBuilder();
				for (int i = 0; i < fs.characters.length(); ++i) {
					final char ch = fs.characters.charAt(i);
					// Characters the font cannot display are dropped, so "aβc" shows as "ac" with
					// a font lacking β.
					if (this.font.canDisplay(ch)) {
						allChars.append(ch);
					}
				}
				final JLabel chars = new JLabel(allChars.toString());
				chars.setFont(this.font);
				this.add(chars);
			}

			path = false;
		}

		// Without a usable font the panel only shows a separator.
		if (path) {
			this.setLayout(new BorderLayout());
			this.add(new JSeparator(SwingConstants.HORIZONTAL),
					separatorPosition);
		}
	}

	@Override
	public String toString() {
		return this.font != null ? this.font.getFamily() : "";
	}

	/**
	 * Decodes an encoded string constant of this class.
	 */
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		int i = 0;
		// The length check keeps the do-while from indexing an empty array.
		if (chars.length > 0) do {
			final int key;
			switch (i % 7) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 58;
				break;
			case 4:
				key = 15;
				break;
			case 5:
				key = 92;
				break;
			default:
				key = 43;
				break;
			}
			// Each char is XORed with 127 XOR a key cycling every seven positions.
			chars[i] = (char) (chars[i] ^ (127 ^ key));
			i++;
		} while (i < chars.length);
		// Interning lets equal decoded constants share one instance.
		return new String(chars).intern();
	}

}
