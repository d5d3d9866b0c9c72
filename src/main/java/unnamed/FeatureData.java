package unnamed;

/** The state of a localized feature in the views: selected, under the mouse, and the locator it is seen from. */
public class FeatureData {
	private boolean selected;
	private boolean hovered;
	private Archive locator;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHovered() {
		return hovered;
	}

	public void setHovered(boolean hovered) {
		this.hovered = hovered;
	}

	public Archive getLocator() {
		return locator;
	}

	public void setLocator(Archive locator) {
		this.locator = locator;
	}
}
