/*
 * Item listener that keeps the owner's split pane in step with its layout toggle by clicking one
 * of the pane divider's child buttons. When the toggle is selected it sets the toggle's text and
 * tooltip from the string table, or a touch-screen variant, and clicks the divider's first child,
 * returning there unless the render guard was active. Otherwise, and also after that first click
 * when the guard was active, it applies the text and tooltip given to the constructor and clicks
 * the second child. Any exception is logged instead of rethrown.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

class SplitPaneToggleListener extends BaseItemListener {

	final MainToolbarPanel owner;

	/**
	 * Text and tooltip put on the toggle just before the second divider button is clicked.
	 */
	private final Messages text, toolTip;

	private static final String[] strings;

	SplitPaneToggleListener (final MainToolbarPanel owner_, final Object target_, final String label_, final Component component_, final Messages text_, final Messages toolTip_)
	{
		super(target_, label_, component_);
		owner = owner_;

		text = text_;
		toolTip = toolTip_;
		
	}

	@Override
	public void itemStateChanged(ItemEvent ev)
	{
		// Read once before any click, so a change during doClick does not alter the return
		// decision below.
		final boolean guardState = RenderGuard.isActive();

		try
		{
			// perform the equivalent of clicking on the appropriate divider button
			if (owner.layoutToggle.isSelected())
			{
				// The UI must be a BasicSplitPaneUI whose divider's first child is a JButton;
				// otherwise the cast or index fails and the catch below logs it.
				JButton button = (JButton)((BasicSplitPaneUI)owner.getSplitPane().getUI()).getDivider().getComponent(0);
				Messages useText = Messages.DEFAULT;
				Messages useToolTip = new Messages(strings[1]);
				// With touch screens enabled, one string-table entry serves as both text and
				// tooltip.
				if (FeatureFlag.TOUCH_SCREEN.isEnabled())
				{
					useText = new Messages(strings[0]);
					useToolTip = useText;
				}
				owner.layoutToggle.setText(useText.toString());
				owner.layoutToggle.setToolTipText(useToolTip.toString());
				button.doClick();
				// With the guard inactive the handler stops after this click; with it active,
				// execution falls through and the second button is clicked too.
				if (!guardState) return;
			}
			// Reached when the toggle is not selected or the guard was active; child 1 is the
			// divider's second button.
			JButton button = (JButton)((BasicSplitPaneUI)owner.getSplitPane().getUI()).getDivider().getComponent(1);
			owner.layoutToggle.setText(text.toString());
			owner.layoutToggle.setToolTipText(toolTip.toString());
			button.doClick();
		}
		catch (Exception e)
		{
			// Logs the localized message and returns normally, so the item event still completes.
			Log.logger.error(e.getLocalizedMessage());
		}
	}
	
	static {
		// Fills the two-slot table: each chunk is XORed per character with 112 combined with one
		// of seven masks cycling by position, and the character after a chunk gives the next
		// chunk's length; the loop ends when the text runs out.
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		// Length of the first chunk only; later lengths are read from the encoded text.
		int chunkLength = 47;
		int pos = -1;
		while (pos + 1 < length)
		{
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 111;
					break;
				case 3:
					mask = 43;
					break;
				case 4:
					mask = 44;
					break;
				case 5:
					mask = 59;
					break;
				default:
					mask = 122;
					break;
				}
				// For index 3 the mask is 43, so that character is XORed with 112 ^ 43 = 91.
				chars[index] = (char) (chars[index] ^ (112 ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < length)
			{
				chunkLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
