package unnamed;

/** A panel event that carries properties. */
public class PanelEventSub extends PanelEvent {
	private final PropertyMap properties;

	public PanelEventSub(PropertyMap properties) {
		this.properties = properties;
	}

	public PropertyMap getProperties() {
		return properties;
	}
}
