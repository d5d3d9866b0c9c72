package unnamed;

import geom.Matrix;

/** What a view's canvas shows: its locator, a description, whether fast, its flag, and whether docked. */
public class Selection2 {
	private Archive locator;
	private EntryFlag flag;
	private String description;
	private boolean fast;
	private final boolean docked;
	private Element3 element;

	public Selection2(Archive locator, EntryFlag flag, String description, boolean docked) {
		this.locator = locator;
		this.flag = flag;
		this.description = description;
		this.docked = docked;
	}

	public Archive getLocator() {
		return locator;
	}

	public EntryFlag getFlag() {
		return flag;
	}

	public String getDescription() {
		return description;
	}

	public boolean isFast() {
		return fast;
	}

	public boolean isDocked() {
		return docked;
	}

	/** The element selected on the canvas; null for none. */
	public Element3 getElement() {
		return element;
	}

	public void setElement(Element3 element) {
		this.element = element;
	}

	/** Where the scene stands: the locator's placement, the identity without one. */
	public Matrix getTransform() {
		Options options = locator == null ? null : locator.getOptions();
		Matrix m = options == null ? null : options.getTransform(false);
		return m == null ? new Matrix() : m;
	}

	public void update(Archive locator, String description, boolean fast, EntryFlag flag) {
		this.locator = locator;
		this.description = description;
		this.fast = fast;
		this.flag = flag;
	}

	public void reset() {
		locator = null;
		element = null;
	}
}
