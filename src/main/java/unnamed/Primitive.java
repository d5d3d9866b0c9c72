package unnamed;

/** A geometric primitive (shape element) held by a GeometryBuffer. */
public interface Primitive {
}
