package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class PrefixCountLabel extends JLabel {

	private static final long serialVersionUID = 1L;
	private String prefix = "";
	private static final String[] lookupStrings;
	
	public PrefixCountLabel(String prefix)
	{
		super(prefix);
		this.prefix = prefix;
		setHorizontalAlignment(SwingConstants.LEFT);
		setFont(new Font(lookupStrings[0], Font.PLAIN,10));
		setBorder(new LineBorder(Color.LIGHT_GRAY));
		Border margin = getBorder();
		Border outside = new EmptyBorder(0, 5, 0, 5);
		setBorder(new CompoundBorder(margin, outside));
		setOpaque(true);
		setVisible(true);	
	}
	
	public void setCount(int count)
	{
		setText(prefix + lookupStrings[8] + count);
	}

	
	public void setPrefixCount(String prefix, int count)
	{
		this.prefix = prefix;
		setText(prefix + lookupStrings[7] + count);
	}

	public void setPrefixAndValue(String prefix, String value)
	{
		this.prefix = prefix;
		setText(prefix + lookupStrings[7] + value);
	}
	
	public void setTooltipFromItems(List<Archive> items)
	{
		boolean q = CaptionFactory.isActive();
		String tip = lookupStrings[5] + prefix + lookupStrings[3];
		Iterator<Archive> iterator = items.iterator();
		// when q is set, the first item is taken without checking hasNext
		boolean checkNext = !q;
		while (!checkNext || iterator.hasNext())
		{
			checkNext = true;
			Archive item = iterator.next();
			if (item.getDisplayName() == null)
			{
				tip += item.getFallbackName() + lookupStrings[6];
				if (q == false)
				{
					continue;
				}
			}
			tip += item.getDisplayName() + lookupStrings[6];
		}
		setToolTipText(tip + lookupStrings[4]);
		new HintPopup(this, lookupStrings[2], "", true);
	}
	
	public void applyState(Boolean status, Boolean longTip, List<Archive> items)
	{
		boolean k = CaptionFactory.isActive();
		style:
		{
			if (status == null)
			{
				setBackground(Color.BLACK);
				setFont(new Font(lookupStrings[1], Font.PLAIN,10));
				if (k == false)
				{
					break style;
				}
			}
			if (status == true)
			{
				setBackground(Palette.highlight);
				setFont(new Font(lookupStrings[0], Font.BOLD,11));
				if (k == false)
				{
					break style;
				}
			}
			setBackground(Color.RED);
			setForeground(Color.YELLOW);
			setFont(new Font(lookupStrings[0], Font.BOLD,11));
		}
		setToolTipText(null);
		if (longTip == false || items == null || items.isEmpty() == true)
		{
			return;
		}
		
		setTooltipFromItems(items);
	}

	// decodes the lookup keys from two encoded sources
	static {
		String[] strings = new String[9];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		char segmentLength = '\u0006';
		int position = -1;
		int key = 17;
		boolean lastSource = false;
		while (position + 1 < sourceLength) {
			position++;
			char[] chars = source.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			// each character is xored with the key and a mask repeating every seven characters
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 79;
					break;
				case 3:
					mask = 24;
					break;
				case 4:
					mask = 88;
					break;
				case 5:
					mask = 65;
					break;
				default:
					mask = 58;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += segmentLength) < sourceLength) {
				segmentLength = source.charAt(position);
				continue;
			}
			if (lastSource) {
				break;
			}
			source = "";
			sourceLength = source.length();
			segmentLength = '\u0002';
			position = -1;
			key = 31;
			lastSource = true;
		}
		lookupStrings = strings;
	}

}
