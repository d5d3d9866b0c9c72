package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Where a model lies in its tree: the names from the top model down to it. */
public class ModelPath {
	public static final String SEPARATOR = "/";

	private final List<String> names;

	public ModelPath(List<String> names) {
		this.names = new ArrayList<>(names);
	}

	/** This path seen from the other: the names below it, or the whole path if it does not lie under it. */
	public String relativeTo(ModelPath other) {
		List<String> rest = names;
		if (other != null && other.names.size() <= names.size() && names.subList(0, other.names.size()).equals(other.names)) {
			rest = names.subList(other.names.size(), names.size());
		}
		return String.join(SEPARATOR, rest);
	}

	@Override
	public String toString() {
		return String.join(SEPARATOR, names);
	}
}
