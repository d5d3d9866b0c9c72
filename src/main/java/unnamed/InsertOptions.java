package unnamed;

/**
 * How a group goes into a document: whether it replaces what is there, is selected, and is expanded; for an object,
 * whether it goes at the end and gets the focus.
 */
public class InsertOptions {
	private boolean replace;
	private boolean createNew, mergeExisting, keepIds, keepStyles;
	private boolean select;
	private final boolean expand;
	private boolean append;
	private boolean focus;

	public InsertOptions(boolean replace, boolean select, boolean expand) {
		this.replace = replace;
		this.select = select;
		this.expand = expand;
	}

	public void setReplace(boolean replace) {
		this.replace = replace;
	}

	public void setCreateNew(boolean createNew) {
		this.createNew = createNew;
	}

	public void setMergeExisting(boolean mergeExisting) {
		this.mergeExisting = mergeExisting;
	}

	public void setKeepIds(boolean keepIds) {
		this.keepIds = keepIds;
	}

	public void setKeepStyles(boolean keepStyles) {
		this.keepStyles = keepStyles;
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
