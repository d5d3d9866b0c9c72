package unnamed;

import geom.Matrix4;
import geom.Point32;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;

/**
 * A dependency of a task on a source task during a span of time: from a named point to another, either a span
 * (an arc between the two points) or fixed (between a start and an end placement).
 */
public class DataRow {
	public GanttTask source;

	private int id;
	private String name;
	private String title;
	private long startTime;
	private long endTime;
	private boolean span;
	private boolean fixed;
	private boolean reversed;
	private double offset;
	private Point32 fromPoint = new Point32();
	private Point32 toPoint = new Point32();
	private Matrix4 fixedStart;
	private Matrix4 fixedEnd;
	private boolean enabled = true;

	public DataRow() {
	}

	/** A dependency on the source task, from the named point, in force from startTime to endTime. */
	public DataRow(int id, String name, String title, GanttTask source, long startTime, long endTime) {
		this.id = id;
		this.name = name;
		this.title = title;
		this.source = source;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public GanttTask getTask() {
		return source;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getDuration() {
		return endTime - startTime;
	}

	/** Whether the dependency is in force; the user may switch it off. */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSpan() {
		return span;
	}

	public boolean isFixed() {
		return fixed;
	}

	public boolean isReversed() {
		return reversed;
	}

	public double getOffset() {
		return offset;
	}

	public Point32 getFromPoint() {
		return fromPoint;
	}

	public Point32 getToPoint() {
		return toPoint;
	}

	public Matrix4 getFixedStart() {
		return fixedStart;
	}

	public Matrix4 getFixedEnd() {
		return fixedEnd;
	}

	/** Whether the dependency holds at the given time. */
	public boolean matches(long time) {
		return time >= startTime && time <= endTime;
	}

	public void write(DataOutputStream s, String entryName, boolean includePreset, Path root) {
		try {
			s.writeInt(id);
			s.writeUTF(name == null ? "" : name);
			s.writeUTF(title == null ? "" : title);
			s.writeLong(startTime);
			s.writeLong(endTime);
			s.writeBoolean(span);
			s.writeBoolean(fixed);
			s.writeBoolean(reversed);
			s.writeDouble(offset);
			writePoint(s, fromPoint);
			writePoint(s, toPoint);
			writeMatrix(s, fixedStart);
			writeMatrix(s, fixedEnd);
		} catch (IOException e) {
			Log.logger.debug(Log.format(e));
		}
	}

	public void writeLegacy(DataOutputStream s, String entryName, boolean includePreset, Path root) {
		write(s, entryName, includePreset, root);
	}

	public void read(DataInputStream s, String entryName) {
		try {
			id = s.readInt();
			name = s.readUTF();
			title = s.readUTF();
			startTime = s.readLong();
			endTime = s.readLong();
			span = s.readBoolean();
			fixed = s.readBoolean();
			reversed = s.readBoolean();
			offset = s.readDouble();
			fromPoint = readPoint(s);
			toPoint = readPoint(s);
			fixedStart = readMatrix(s);
			fixedEnd = readMatrix(s);
		} catch (IOException e) {
			Log.logger.debug(Log.format(e));
		}
	}

	private static void writePoint(DataOutputStream s, Point32 p) throws IOException {
		s.writeFloat(p.x);
		s.writeFloat(p.y);
		s.writeFloat(p.z);
	}

	private static Point32 readPoint(DataInputStream s) throws IOException {
		return new Point32(s.readFloat(), s.readFloat(), s.readFloat());
	}

	private static void writeMatrix(DataOutputStream s, Matrix4 m) throws IOException {
		s.writeBoolean(m != null);
		if (m != null)
			for (int i = 0; i < 16; i++)
				s.writeFloat(m.getElement(i / 4, i % 4));
	}

	private static Matrix4 readMatrix(DataInputStream s) throws IOException {
		if (!s.readBoolean())
			return null;
		Matrix4 m = new Matrix4();
		for (int i = 0; i < 16; i++)
			m.setElement(i / 4, i % 4, s.readFloat());
		return m;
	}
}
