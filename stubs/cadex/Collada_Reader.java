// Stand-in for the CAD Exchanger SDK (not served here): the Collada reader (reads nothing, see Base_Reader).
package cadex;

public class Collada_Reader extends Base_Reader {
}
