/*
 * Declares the buffer contract: primitive and segment lists plus a flush operation.
 */
package unnamed;

import java.util.List;

public interface GeometryBuffer extends Document4
{
	public abstract List<Primitive> getPrimitives();
	public abstract List<Segment> getSegments();
	public abstract void flush();
}
