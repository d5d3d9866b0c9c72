package unnamed;

import java.util.Objects;

/** A spec that positions are shown in, as listed by Registry2; it belongs to the selection it was registered in. */
public class Item implements CheckFactory {
	private final String name;
	private ItemSelection container;

	public Item(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ItemSelection getContainer() {
		return container;
	}

	void setContainer(ItemSelection container) {
		this.container = container;
	}

	private geom.Matrix transform;

	/** How positions in this spec map to the document; null for none. */
	public geom.Matrix getTransform() {
		return transform;
	}

	public void setTransform(geom.Matrix transform) {
		this.transform = transform;
	}

	public boolean isSameAs(Item other) {
		return other != null && getClass() == other.getClass() && Objects.equals(name, other.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
