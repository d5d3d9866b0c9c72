package unnamed;

import geom.Point32;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A line through points. */
public class PolyLineShape extends SceneShape {
	private List<Point32> points = new ArrayList<>();

	public PolyLineShape() {
	}

	public PolyLineShape(Context2 context, Options options) {
		super(context, options);
	}

	public List<Point32> getPoints() {
		return points;
	}

	/** Its points: a copy if asked, else the list itself. */
	public List<Point32> getPoints(boolean copy) {
		return copy ? new ArrayList<>(points) : points;
	}

	/** Whether the line ends where it starts. */
	public boolean isClosed() {
		return points.size() > 2 && points.get(0).equals(points.get(points.size() - 1));
	}

	public void setPoints(List<Point32> points) {
		this.points = points;
	}

	/** The point count, then x, y, z of each point. */
	@Override
	protected void writeGeometry(DataOutputStream out) throws IOException {
		out.writeInt(points.size());
		for (Point32 p : points) {
			out.writeFloat(p.x);
			out.writeFloat(p.y);
			out.writeFloat(p.z);
		}
	}
}
