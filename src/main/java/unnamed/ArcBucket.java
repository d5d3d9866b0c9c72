package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The arcs that may join a cylinder to others. */
public class ArcBucket {
	public final List<Arc> arcs = new ArrayList<>();
}
