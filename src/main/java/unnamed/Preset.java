package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named group of records (a route, a scene). */
public class Preset {
	private String name;
	private final List<RouteRecord> records = new ArrayList<>();

	public Preset(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<RouteRecord> getElements() {
		return records;
	}

	/** Adds a record at the end and returns it. */
	public RouteRecord createElement(int id, geom.Vector32 position, float angle, String direction, long duration, String note) {
		RouteRecord record = new RouteRecord(id, new org.jogamp.vecmath.Point3d(position), angle, direction, duration, note);
		records.add(record);
		flush();
		return record;
	}

	/** Reads the records again on the next use. */
	public void refresh() {
		flush();
	}

	public List<RouteRecord> getRecords() {
		return records;
	}

	// the placement at each record, built from the records when first needed
	private List<geom.Matrix> matrices;
	private int index = -1;
	private double spanScale;

	public List<RouteRecord> getEntries() {
		return records;
	}

	/** The position of this preset in its owner's list, -1 when it has none. */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/** The time the whole route takes: the sum of its records' durations. */
	public long getOffsetMillis() {
		long total = 0;
		for (RouteRecord r : records)
			total += r.getDuration();
		return total;
	}

	/** Drops the placements built from the records, so that changed records are read again. */
	public void flush() {
		matrices = null;
	}

	private List<geom.Matrix> matrices() {
		if (matrices == null) {
			matrices = new ArrayList<>();
			for (RouteRecord r : records) {
				geom.Matrix m = new geom.Matrix();
				m.rotZ(r.getAngle());
				m.setTranslation(new org.jogamp.vecmath.Vector3d(r.getPosition()));
				matrices.add(m);
			}
		}
		return matrices;
	}

	/** The placement between record index and the next one, fraction of the way along (0 to 1). */
	public geom.Matrix getMatrixAt(int index, float fraction) {
		List<geom.Matrix> list = matrices();
		if (list.isEmpty())
			return null;
		index = Math.max(0, Math.min(index, list.size() - 1));
		geom.Matrix a = list.get(index);
		if (index + 1 >= list.size() || fraction <= 0f)
			return new geom.Matrix(a);
		geom.Matrix b = list.get(index + 1);
		RouteRecord ra = records.get(index);
		RouteRecord rb = records.get(index + 1);
		geom.Matrix m = new geom.Matrix();
		m.rotZ(ra.getAngle() + (rb.getAngle() - ra.getAngle()) * fraction);
		org.jogamp.vecmath.Vector3d ta = new org.jogamp.vecmath.Vector3d();
		org.jogamp.vecmath.Vector3d tb = new org.jogamp.vecmath.Vector3d();
		a.get(ta);
		b.get(tb);
		ta.interpolate(tb, fraction);
		m.setTranslation(ta);
		return m;
	}

	/** The placement at the route's last record. */
	public geom.Matrix getBaseMatrix() {
		return getMatrixAt(records.size() - 1, 0f);
	}

	/**
	 * The placement at time, for a route started at start; each record's duration is the time to the next one.
	 * finished[0] tells whether the route's end has been reached. The share of the route done is kept (getSpanScale).
	 */
	public geom.Matrix computeMatrix(long start, long time, boolean[] finished) {
		long elapsed = Math.max(0, time - start);
		long total = getOffsetMillis();
		spanScale = total <= 0 ? 1.0 : Math.min(1.0, elapsed / (double) total);
		if (finished != null && finished.length > 0)
			finished[0] = elapsed >= total;
		long t = 0;
		for (int i = 0; i < records.size(); i++) {
			long d = records.get(i).getDuration();
			if (elapsed < t + d)
				return getMatrixAt(i, (float) ((elapsed - t) / (double) d));
			t += d;
		}
		return getBaseMatrix();
	}

	/** The share of the route done at the last computeMatrix, from 0 to 1. */
	public double getSpanScale() {
		return spanScale;
	}

	/** Writes the name and every record. */
	public void write(java.io.DataOutputStream s, String entryName, boolean includePreset, java.nio.file.Path root) {
		try {
			s.writeUTF(name == null ? "" : name);
			s.writeInt(records.size());
			for (RouteRecord r : records) {
				s.writeInt(r.getId());
				s.writeDouble(r.getPosition().x);
				s.writeDouble(r.getPosition().y);
				s.writeDouble(r.getPosition().z);
				s.writeDouble(r.getAngle());
				s.writeUTF(r.getDirection() == null ? "" : r.getDirection());
				s.writeLong(r.getDuration());
				s.writeUTF(r.getNote() == null ? "" : r.getNote());
			}
		} catch (java.io.IOException e) {
			Log.logger.debug(Log.format(e));
		}
	}
}
