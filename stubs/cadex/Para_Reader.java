// Stand-in for the CAD Exchanger SDK (not served here): the Para reader (reads nothing, see Base_Reader).
package cadex;

public class Para_Reader extends Base_Reader {
}
