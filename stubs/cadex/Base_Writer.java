// Stand-in for the CAD Exchanger SDK (not served here): the base of the SDK's model writers.
package cadex;

public class Base_Writer {
}
