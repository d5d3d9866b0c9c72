package unnamed;

import org.jogamp.vecmath.Point3d;

/** One record of a route: where, heading (radians), direction, how long (ms) and a note. */
public class RouteRecord implements Element4 {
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

	/** The record's number, as shown in tables. */
	public String getName() {
		return String.valueOf(id);
	}

	/** The turn of the record: its angle. */
	public double getValue() {
		return angle;
	}

	/** The axis or direction of the record. */
	public String getLabel() {
		return direction;
	}
}
