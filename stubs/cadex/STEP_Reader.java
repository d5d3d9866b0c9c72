// Stand-in for the CAD Exchanger SDK (not served here): the STEP reader (reads nothing, see Base_Reader).
package cadex;

public class STEP_Reader extends Base_Reader {
}
