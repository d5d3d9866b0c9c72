package unnamed;

/** A line segment held by a GeometryBuffer. */
public interface Segment {
}
