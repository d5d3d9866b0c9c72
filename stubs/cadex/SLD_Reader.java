// Stand-in for the CAD Exchanger SDK (not served here): the SLD reader (reads nothing, see Base_Reader).
package cadex;

public class SLD_Reader extends Base_Reader {
}
