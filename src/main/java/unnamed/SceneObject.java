package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** An object of the scene: a list of values (its vertices, e.g.) and the index of the one selected (-1 for none). */
public class SceneObject<T> implements Iterable<T> {
	private final List<T> values;
	private final int selected;

	public SceneObject() {
		this(new ArrayList<>(), -1);
	}

	public SceneObject(List<T> values, int selected) {
		this.values = values;
		this.selected = selected;
	}

	public List<T> getValues() {
		return values;
	}

	public int getSelected() {
		return selected;
	}

	@Override
	public Iterator<T> iterator() {
		return values.iterator();
	}
}
