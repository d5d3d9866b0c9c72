package patch;

import unnamed.Cylinder;
import unnamed.FileEntry2;
import unnamed.PrimitiveShape;

/** A shape that points are collected in: a box (PrimitiveShape) or a cylinder. */
public class Wrapper {
	private final Object shape;

	public Wrapper(Object shape) {
		this.shape = shape;
	}

	public boolean contains(FileEntry2 p) {
		if (shape instanceof PrimitiveShape) {
			return ((PrimitiveShape) shape).contains(p.getX(), p.getY(), p.getZ());
		}
		return shape instanceof Cylinder && ((Cylinder) shape).contains(p.getX(), p.getY(), p.getZ());
	}
}
