// Stand-in for the CAD Exchanger SDK (not served here): kinds of B-rep shapes.
package cadex;

public enum ModelData_ShapeType {
	ModelData_ST_Body, ModelData_ST_Solid, ModelData_ST_Shell, ModelData_ST_Face, ModelData_ST_Wire, ModelData_ST_Edge, ModelData_ST_Vertex
}
