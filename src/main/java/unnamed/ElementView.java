package unnamed;

/** An element shown in a tree under a name of its own, such as the display name of its document. */
public class ElementView implements Element2 {

	private final String name;
	private final Element3 element;

	public ElementView(String name, Element3 element) {
		this.name = name;
		this.element = element;
	}

	public Element3 getElement() {
		return element;
	}

	@Override
	public String toString() {
		return name;
	}
}
