package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An element of the scene's point data: the points (FileEntry2s) of one scan or model, as the solver reads them. */
public class SceneElement {
	private final List<FileEntry2> points;

	public SceneElement(List<FileEntry2> points) {
		this.points = new ArrayList<>(points);
	}

	public List<FileEntry2> getPoints() {
		return points;
	}
}
