// Stand-in for the CAD Exchanger SDK (not served here): the VRML reader (reads nothing, see Base_Reader).
package cadex;

public class VRML_Reader extends Base_Reader {
}
