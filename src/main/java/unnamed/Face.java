package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A polygon of a mesh: indices of its corners into the vertex, normal and texture coordinate lists. */
public class Face {
	/** The name of the texture the face shows, if any. */
	public String texture;
	public final List<Integer> coordinates = new ArrayList<>();
	public final List<Integer> normals = new ArrayList<>();
	public final List<Integer> uvs = new ArrayList<>();

	/** Adds a corner: the index of its vertex. */
	public void setCoordinate(int index) {
		coordinates.add(index);
	}

	/** Adds the normal index of the next corner. */
	public void setNormal(int index) {
		normals.add(index);
	}

	/** Adds the texture coordinate index of the next corner. */
	public void setUv(int index) {
		uvs.add(index);
	}

	/** Adds a corner by its vertex index (as setCoordinate). */
	public void addVertex(int index) {
		setCoordinate(index);
	}

	/** Adds the normal index of the next corner (as setNormal). */
	public void addNormal(int index) {
		setNormal(index);
	}

	public void addIndex(int index) {
		setCoordinate(index);
	}
}
