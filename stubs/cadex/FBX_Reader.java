// Stand-in for the CAD Exchanger SDK (not served here): the FBX reader (reads nothing, see Base_Reader).
package cadex;

public class FBX_Reader extends Base_Reader {
}
