package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named group of faces of a mesh. */
public class Group2 {
	public final String name;
	public final List<Face> faces = new ArrayList<>();

	public Group2(String name) {
		this.name = name;
	}

	public void addFace(Face face) {
		faces.add(face);
	}
}
