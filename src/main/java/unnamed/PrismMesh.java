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
}
