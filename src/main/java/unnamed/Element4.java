package unnamed;

import org.jogamp.vecmath.Point3d;

/** One step of a scene: where, by how much it turns (radians), about which axis, how long (ms) and a note. */
public interface Element4 {

	String getName();

	Point3d getPosition();

	double getValue();

	String getLabel();

	long getDuration();

	String getNote();
}
