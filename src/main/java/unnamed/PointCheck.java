package unnamed;

import org.jogamp.vecmath.Tuple2d;

/** Checks a row's box: its four corners are given and enclose an area. */
public class PointCheck extends ImportIssue {

	public PointCheck(String file, int line, Tuple2d[] corners) {
		super("point", file, line, Severity.ERROR, ParsedRow.area(corners) > 0);
	}
}
