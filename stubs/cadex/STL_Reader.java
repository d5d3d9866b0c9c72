// Stand-in for the CAD Exchanger SDK (not served here): the STL reader (reads nothing, see Base_Reader).
package cadex;

public class STL_Reader extends Base_Reader {
}
