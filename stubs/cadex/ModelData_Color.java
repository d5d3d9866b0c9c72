// Stand-in for the CAD Exchanger SDK (not served here): an RGBA colour with parts from 0 to 1.
package cadex;

public class ModelData_Color {
	private float r, g, b, a = 1f;

	public ModelData_Color() {
	}

	public ModelData_Color(float r, float g, float b, float a) {
		Set(r, g, b, a);
	}

	void Set(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public float R() { return r; }

	public float G() { return g; }

	public float B() { return b; }

	public float A() { return a; }
}
