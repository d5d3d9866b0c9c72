// Stand-in for the CAD Exchanger SDK (not served here): the IFC reader (reads nothing, see Base_Reader).
package cadex;

public class IFC_Reader extends Base_Reader {
}
