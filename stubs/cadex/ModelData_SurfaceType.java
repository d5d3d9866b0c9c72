// Stand-in for the CAD Exchanger SDK (not served here): kinds of surfaces.
package cadex;

public enum ModelData_SurfaceType {
	ModelData_ST_Plane, ModelData_ST_Cylinder, ModelData_ST_Cone, ModelData_ST_Sphere, ModelData_ST_Torus, ModelData_ST_BSpline, ModelData_ST_Trimmed
}
