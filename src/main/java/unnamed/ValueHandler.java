/*
 * Contract for prioritised handlers that render values into a Float sink from an index and a
 * direction vector.
 */
package unnamed;

import geom.Vector32;
import geom.Vector33;

public interface ValueHandler {
    int getPriority();
    void render(int cacheHint, Vector33 idx, Vector32 dir, Sink<Float> dst);
}
