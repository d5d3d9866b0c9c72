package unnamed;

import geom.Vector3;
import geom.Vector33;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/** Conversions between the geometry types. */
public class MatrixUtil {

	public static Vector33 convert(Point3d p) {
		return new Vector33(p);
	}

	public static Vector3 convert(Vector3d v) {
		return new Vector3(v);
	}

	/**
	 * The transform that scales, then rotates, then applies the item's and then the document's transform; null
	 * parts are left out.
	 */
	public static geom.Matrix compose(double scale, geom.Matrix rotation, geom.Matrix item, geom.Matrix document) {
		geom.Matrix m = new geom.Matrix();
		if (document != null)
			m.mul(document);
		if (item != null)
			m.mul(item);
		if (rotation != null)
			m.mul(rotation);
		geom.Matrix s = new geom.Matrix();
		s.setScale(scale);
		m.mul(s);
		return m;
	}

	public static geom.Matrix toMatrix(org.jogamp.vecmath.Matrix4d m) {
		return new geom.Matrix(m);
	}

	/** A new identity transform. */
	public static geom.Matrix identity() {
		return new geom.Matrix();
	}

	/** The transform that leaves files as they are read. */
	public static final geom.Matrix DEFAULT = new geom.Matrix();

	/** The point moved by the transform (a null one moves nothing); the point given is changed and returned. */
	public static Vector33 transform(Vector33 point, geom.Matrix transform) {
		if (transform != null) {
			transform.transform(point);
		}
		return point;
	}

	/** The point moved by the transform (a null one moves nothing), as a new point. */
	public static geom.Point32 transform(geom.Point32 point, geom.Matrix transform) {
		return new geom.Point32(transform(new Vector33(point), transform));
	}

	/** The 16 values of the matrix, row after row (or column after column), separated by spaces or, if asked, rows by line breaks. */
	public static String format(geom.Matrix4 m, boolean byRows, boolean lineBreaks) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				if (text.length() > 0) {
					text.append(j == 0 && lineBreaks ? "\n" : " ");
				}
				text.append(byRows ? m.getElement(i, j) : m.getElement(j, i));
			}
		}
		return text.toString();
	}

	/**
	 * The placement a transfer dialog describes: take away the origin, scale, then move by the offset (added to
	 * the current position when relative), and carry the result from the source spec into the target spec.
	 */
	public static geom.Matrix buildTransform(boolean relative, Vector33 position, Vector3 offset, Vector3 origin, Vector3 scale,
			Options document, Item target, Item source) {
		geom.Matrix m = new geom.Matrix();
		if (target != null && target.getTransform() != null) {
			geom.Matrix inverse = new geom.Matrix(target.getTransform());
			inverse.invert();
			m.mul(inverse);
		}
		if (source != null && source.getTransform() != null) {
			m.mul(source.getTransform());
		}
		Vector3 move = new Vector3(offset);
		if (relative && position != null) {
			move.add(position);
		}
		geom.Matrix step = new geom.Matrix();
		step.setTranslation(move);
		m.mul(step);
		step = new geom.Matrix();
		step.setElement(0, 0, scale.x);
		step.setElement(1, 1, scale.y);
		step.setElement(2, 2, scale.z);
		m.mul(step);
		step = new geom.Matrix();
		Vector3 back = new Vector3(origin);
		back.negate();
		step.setTranslation(back);
		m.mul(step);
		return m;
	}

	public static geom.Matrix copy(geom.Matrix m) {
		return new geom.Matrix(m);
	}
}
