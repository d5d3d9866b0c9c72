// Stand-in for the CAD Exchanger SDK (not served here): triangles given by indices into vertex, normal and UV lists.
package cadex;

public class ModelData_IndexedTriangleSet extends ModelData_PolyVertexSet {
	private final ModelData_Point[] coordinates;
	private final int[] coordinateIndices;
	private final ModelData_Vectorf[] normals;
	private final int[] normalIndices;
	private final ModelData_Point2d[] uvs;
	private final int[] uvIndices;

	/** Index arrays hold three entries per triangle; uvs and uvIndices may be null. */
	public ModelData_IndexedTriangleSet(ModelData_Point[] coordinates, int[] coordinateIndices, ModelData_Vectorf[] normals,
			int[] normalIndices, ModelData_Point2d[] uvs, int[] uvIndices) {
		this.coordinates = coordinates;
		this.coordinateIndices = coordinateIndices;
		this.normals = normals;
		this.normalIndices = normalIndices;
		this.uvs = uvs;
		this.uvIndices = uvIndices;
	}

	public static int GetTypeId() {
		return 10;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	public static ModelData_IndexedTriangleSet Cast(ModelData_PolyVertexSet set) {
		return (ModelData_IndexedTriangleSet) set;
	}

	public int NumberOfVertices() { return coordinates.length; }

	public ModelData_Point Coordinate(int i) { return coordinates[i]; }

	public int NumberOfNormals() { return normals == null ? 0 : normals.length; }

	public ModelData_Vectorf Normal(int i) { return normals[i]; }

	public boolean HasUVCoordinates() { return uvs != null && uvs.length > 0; }

	public int NumberOfUVCoordinates() { return uvs == null ? 0 : uvs.length; }

	public ModelData_Point2d UVCoordinate(int i) { return uvs[i]; }

	public int NumberOfFaces() { return coordinateIndices.length / 3; }

	public int CoordinateIndex(int face, int vertex) { return coordinateIndices[face * 3 + vertex]; }

	public int NormalIndex(int face, int vertex) { return normalIndices[face * 3 + vertex]; }

	public int UVCoordinateIndex(int face, int vertex) { return uvIndices[face * 3 + vertex]; }
}
