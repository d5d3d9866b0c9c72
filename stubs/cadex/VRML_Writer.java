// Stand-in for the CAD Exchanger SDK (not served here): the VRML writer, holding its parameters.
package cadex;

public class VRML_Writer extends Base_Writer {
	private final VRML_WriterParameters parameters = new VRML_WriterParameters();

	public VRML_WriterParameters Parameters() {
		return parameters;
	}
}
