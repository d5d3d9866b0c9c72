package unnamed;

import geom.Vector32;
import geom.Vector33;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.TexCoord2f;

/** A mesh of polygon faces over shared vertices, normals and texture coordinates; built, it is a scene shape. */
public class PrismMesh extends SceneShape {
	private final ChangeEvent2 owner;
	public Vector33[] vertices;
	public Vector32[] normals;
	public TexCoord2f[] texCoords;
	public List<Group2> groups;
	/** Texture looks by texture name. */
	public Map<String, AppearanceBuilder> textures;
	private boolean smooth;
	private boolean keepWireframe;

	/** owner: the shape the mesh belongs to, or null. */
	public PrismMesh(ChangeEvent2 owner) {
		this.owner = owner;
	}

	/** Checks every face index against the lists it points into. */
	public void validate() {
		for (Group2 group : groups) {
			for (Face face : group.faces) {
				check(face.coordinates, vertices == null ? 0 : vertices.length);
				check(face.normals, normals == null ? 0 : normals.length);
				check(face.uvs, texCoords == null ? 0 : texCoords.length);
			}
		}
	}

	private static void check(List<Integer> indices, int size) {
		for (int index : indices) {
			if (index < 0 || index >= size) {
				throw new IllegalStateException("mesh index " + index + " outside 0.." + (size - 1));
			}
		}
	}

	/** Makes the mesh a shape of the context's scene; smooth: shared normals, keepWireframe: edges stay visible. */
	public ChangeEvent2 build(boolean smooth, Context2 context, Options options, boolean visible, boolean keepWireframe) {
		this.context = context;
		this.options = options;
		this.smooth = smooth;
		this.keepWireframe = keepWireframe;
		if (!visible) {
			disableChanges();
		}
		return this;
	}

	/** Vertex, normal and texture coordinate lists, then each group's faces as index lists. */
	@Override
	protected void writeGeometry(DataOutputStream out) throws IOException {
		out.writeBoolean(smooth);
		out.writeBoolean(keepWireframe);
		out.writeInt(vertices.length);
		for (Vector33 v : vertices) {
			out.writeDouble(v.x);
			out.writeDouble(v.y);
			out.writeDouble(v.z);
		}
		out.writeInt(normals == null ? 0 : normals.length);
		if (normals != null) {
			for (Vector32 n : normals) {
				out.writeFloat(n.x);
				out.writeFloat(n.y);
				out.writeFloat(n.z);
			}
		}
		out.writeInt(texCoords == null ? 0 : texCoords.length);
		if (texCoords != null) {
			for (TexCoord2f t : texCoords) {
				out.writeFloat(t.x);
				out.writeFloat(t.y);
			}
		}
		out.writeInt(groups.size());
		for (Group2 group : groups) {
			out.writeUTF(group.name);
			out.writeInt(group.faces.size());
			for (Face face : group.faces) {
				out.writeUTF(String.valueOf(face.texture));
				for (List<Integer> indices : List.of(face.coordinates, face.normals, face.uvs)) {
					out.writeInt(indices.size());
					for (int index : indices) {
						out.writeInt(index);
					}
				}
			}
		}
	}

	/** The names of the faces whose texture coordinates are kept as they were given (none are, here). */
	private static final List<String> trackedFaces = new java.util.ArrayList<>();

	public static List<String> getTrackedFaces() {
		return trackedFaces;
	}

	/** Where the mesh stands in the scene. */
	private geom.Matrix matrix = new geom.Matrix();

	public void setMatrix(geom.Matrix matrix) {
		this.matrix = matrix;
	}

	/**
	 * Gives the face's corners texture coordinates from index on: in 3-D, their positions in the face's plane (along its
	 * first edge and across it) in grid steps; in 2-D, x and z in grid steps, moved by the offset. The face shows the
	 * texture of the name. Returns the next free index.
	 */
	public int addTextureCoordinates(Face face, Options options, String material, String name, int index, List<String> tracked, boolean mode3D,
			double gridSize, double offset, int hint, boolean flip, Object unused) {
		double step = gridSize > 0 ? gridSize : 1.0;
		Vector33 origin = vertices[face.coordinates.get(0)];
		Vector33 next = vertices[face.coordinates.get(1 % face.coordinates.size())];
		geom.Vector3 u = new geom.Vector3(next.x - origin.x, next.y - origin.y, next.z - origin.z);
		if (u.lengthSquared() > 0) {
			u.normalize();
		}
		java.util.List<geom.Point32> corners = new java.util.ArrayList<>();
		for (int c : face.coordinates) {
			corners.add(new geom.Point32(vertices[c]));
		}
		geom.Vector3 n = VertexUtil.computeNormal(corners);
		geom.Vector3 v = new geom.Vector3();
		if (n != null) {
			v.cross(n, u);
		}
		for (int c : face.coordinates) {
			Vector33 p = vertices[c];
			double s;
			double t;
			if (mode3D) {
				geom.Vector3 d = new geom.Vector3(p.x - origin.x, p.y - origin.y, p.z - origin.z);
				s = d.dot(u) / step;
				t = d.dot(v) / step;
			} else {
				s = (p.x + offset) / step;
				t = (p.z + offset) / step;
			}
			texCoords[index] = new TexCoord2f((float) s, (float) (flip ? -t : t));
			face.setUv(index++);
		}
		face.texture = name;
		return index;
	}
}
