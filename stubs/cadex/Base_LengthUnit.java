// Stand-in for the CAD Exchanger SDK (not served here): length units.
package cadex;

public enum Base_LengthUnit {
	Base_LU_Millimeters, Base_LU_Meters
}
