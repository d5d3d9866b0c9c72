// Stand-in for the CAD Exchanger SDK (not served here): the DXF reader (reads nothing, see Base_Reader).
package cadex;

public class DXF_Reader extends Base_Reader {
}
