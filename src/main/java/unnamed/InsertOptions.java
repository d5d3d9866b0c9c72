package unnamed;

/** How a group goes into a document: whether it replaces what is there, is selected, and is expanded. */
public class InsertOptions {
	private final boolean replace;
	private final boolean select;
	private final boolean expand;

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
}
