package unnamed;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import net.miginfocom.swing.MigLayout;

/**
 * This is a logo panel meant to be used to display the logo.
 *
 */
public class LogoPanel extends JPanel {

	/**
	 * Creates a new LogoPanel showing the first logo.
	 */
	public LogoPanel() {
		this(true);
	}

	/**
	 * Creates a new LogoPanel
	 */
	public LogoPanel(final boolean autoresize) {
		this.buildLayout(autoresize);
	}

	private static final String secondaryText;
	public static final String primaryText;
	private static int layoutFlag = 0;

	static {
		final String[] yield = new String[8];
		int count = 0;

		LogoPanel.setLayoutFlag(0);
		count = LogoPanel.decodeTable("", (char) 2, 6, yield, count);
		LogoPanel.decodeTable("", (char) 26, 96, yield, count);

		textTable = yield;
		secondaryText = LogoPanel.textTable[4];
		primaryText = LogoPanel.textTable[5];
	}

	/**
	 * Set layout and create all components to fill it.
	 *
	 * @param showHoverbar
	 */
	private void buildLayout(final boolean showHoverbar) {
		final String[] data = LogoPanel.textTable;
		this.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null,
				null));
		this.setLayout(new MigLayout(data[2], data[7],
				data[0]));

		final int insetSize = LogoPanel.getInsetSize();

		final JLabel logoLabel = new JLabel("");
		logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		if (showHoverbar) {
			logoLabel.setIcon(new ImageIcon(Console.loadImage(data[3])));
			if (insetSize != 0) {
				this.add(logoLabel, data[6]);
				return;
			}
		}
		// Without an inset size the second logo replaces the first one.
		logoLabel.setIcon(new ImageIcon(Console.loadImage(data[1])));
		this.add(logoLabel, data[6]);
	}

	public static void setLayoutFlag(final int flag) {
		LogoPanel.layoutFlag = flag;
	}

	private static final String[] textTable;

	public static int getLayoutFlag() {
		return LogoPanel.layoutFlag;
	}

	public static int getInsetSize() {
		if (LogoPanel.getLayoutFlag() == 0) {
			return 50;
		}
		return 0;
	}

	/**
	 * Decodes the length-prefixed entries of an encoded source into the table.
	 *
	 * @return the next free index of the table
	 */
	private static int decodeTable(final String source, final char firstLength,
			final int seed, final String[] table, int count) {
		final int length = source.length();
		int step = firstLength;
		int index = -1;
		while (index + 1 < length) {
			index++;
			final String word = source.substring(index, index + step);
			table[count++] = LogoPanel.decode(word, seed);
			index += step;
			if (index >= length) {
				return count;
			}
			step = source.charAt(index);
		}
		return count;
	}

	/**
	 * Decodes one encoded entry.
	 */
	private static String decode(final String word, final int seed) {
		final char[] chars = word.toCharArray();
		int n = 0;
		do {
			final int key;
			switch (n % 7) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 101;
				break;
			case 4:
				key = 106;
				break;
			case 5:
				key = 67;
				break;
			default:
				key = 86;
				break;
			}
			chars[n] = (char) (chars[n] ^ (seed ^ key));
			n++;
		} while (n < chars.length);
		return new String(chars).intern();
	}

}
