package unnamed;

import geom.Vector33;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The elements placed in the project's scene that a patch can be attached to. */
public class ItemFactory {

	private static final List<Element3> elements = new CopyOnWriteArrayList<>();

	public static void add(Element3 element) {
		elements.add(element);
	}

	/** Hands the document's elements to the visitor in the order they were added, until it answers false. */
	public static void forEachElement(Document4 document, java.util.function.Predicate<Element3> visitor) {
		for (Element3 element : elements) {
			if (element.getOptions() == document && !visitor.test(element)) {
				return;
			}
		}
	}

	/** The elements of the project, in the order they were added. */
	public static List<Element3> getElements(Project project) {
		List<Element3> found = new ArrayList<>();
		for (Element3 element : elements) {
			if (element.getProject() == project) {
				found.add(element);
			}
		}
		return found;
	}

	/** The element whose place in the plane is nearest to the position; null when there is none. */
	public static Element3 findAt(Vector33 pos) {
		Element3 nearest = null;
		double best = Double.MAX_VALUE;
		for (Element3 element : elements) {
			double d = Math.hypot(element.getX() - pos.x, element.getY() - pos.y);
			if (d < best) {
				best = d;
				nearest = element;
			}
		}
		return nearest;
	}
}
