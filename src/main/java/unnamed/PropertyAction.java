package unnamed;

/** Actions a settings panel offers on an item. */
public enum PropertyAction implements Check {
	SHOWNAME, LOCALIZE, REMOVE
}
