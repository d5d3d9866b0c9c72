package unnamed;

/** Angles between radians and the unit they are shown in: degrees. */
public class AngleUnits {

	public static Number toDisplay(double radians) {
		return radians / AngleUnit.DEGREE.getFactor();
	}

	public static Number fromDisplay(double value) {
		return value * AngleUnit.DEGREE.getFactor();
	}
}
