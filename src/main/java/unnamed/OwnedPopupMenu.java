/*
 * A popup menu that logs any exception raised while showing or hiding it, and on hiding clears its
 * owner's popupMenu reference if that reference still points to this menu.
 */
package unnamed;

import javax.swing.JPopupMenu;

class OwnedPopupMenu extends JPopupMenu {
	
	final DebugLog owner;

	private static final String tag;

	// Decodes the error message
	static {
		char[] chars = "".toCharArray();
		int n = 0;
		if (chars.length > 0) do {
			int mask;
			switch (n % 7) {
			case 0:
				mask = 71;
				break;
			case 1:
				mask = 56;
				break;
			case 2:
				mask = 73;
				break;
			case 3:
				mask = 14;
				break;
			case 4:
				mask = 114;
				break;
			case 5:
				mask = 29;
				break;
			default:
				mask = 103;
				break;
			}
			chars[n] = (char) (chars[n] ^ (23 ^ mask));
			n++;
		} while (n < chars.length);
		tag = new String(chars).intern();
	}
	
	OwnedPopupMenu(final DebugLog owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setVisible(boolean)
	 */
	@Override
	public void setVisible(final boolean b) {
		try {
			super.setVisible(b);
		}catch(Exception e) {
			Log.logger.error(tag);
			Log.logger.error(Log.stackTrace(e));
		}
		
		// Only this menu's own entry is cleared, so another menu stored in the owner stays set.
		if(!b && owner.popupMenu == this) {
		owner.popupMenu = null;
		}
	}
}
