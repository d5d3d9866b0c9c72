package unnamed;

import org.jogamp.vecmath.Point3d;

/** One record of a route: where, heading (radians), direction, how long (ms) and a note. */
public class RouteRecord {
	private final int id;
	private final Point3d position;
	private final double angle;
	private final String direction;
	private final long duration;
	private final String note;

	public RouteRecord(int id, Point3d position, double angle, String direction, long duration, String note) {
		this.id = id;
		this.position = position;
		this.angle = angle;
		this.direction = direction;
		this.duration = duration;
		this.note = note;
	}

	public int getId() {
		return id;
	}

	public Point3d getPosition() {
		return position;
	}

	public double getAngle() {
		return angle;
	}

	public String getDirection() {
		return direction;
	}

	public long getDuration() {
		return duration;
	}

	public String getNote() {
		return note;
	}
}
