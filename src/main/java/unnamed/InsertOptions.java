package unnamed;

/**
 * How a group goes into a document: whether it replaces what is there, is selected, and is expanded; for an object,
 * whether it goes at the end and gets the focus.
 */
public class InsertOptions {
	private final boolean replace;
	private boolean select;
	private final boolean expand;
	private boolean append;
	private boolean focus;

	public InsertOptions(boolean replace, boolean select, boolean expand) {
		this.replace = replace;
		this.select = select;
		this.expand = expand;
	}

	public boolean isReplace() {
		return replace;
	}

	public boolean isSelect() {
		return select;
	}

	public boolean isExpand() {
		return expand;
	}

	public boolean isAppend() {
		return append;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setAppend(boolean append) {
		this.append = append;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}
}
