package geom;

/** A position given by its x, y and z values. */
public interface Coordinate extends Measurable {
}
