package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The locators shown, each with the point of the screen it was last drawn at. */
public class LocatorSet {
	private static final int REACH = 5;

	private final Map<Archive, Point> locators = new ConcurrentHashMap<>();

	/** A locator found at a point. */
	public static class Hit implements Result {
		private final Archive locator;

		Hit(Archive locator) {
			this.locator = locator;
		}

		public Archive getLocator() {
			return locator;
		}
	}

	public void add(Archive locator) {
		if (locator != null) {
			locators.putIfAbsent(locator, new Point(-REACH * 10, -REACH * 10));
		}
	}

	/** Records where the locator was drawn. */
	public void placeAt(Archive locator, Point point) {
		locators.put(locator, new Point(point));
	}

	/** The locators drawn within a few pixels of the point. */
	public List<Result> findAt(Point point) {
		List<Result> found = new ArrayList<>();
		if (point == null) {
			return found;
		}
		for (Map.Entry<Archive, Point> entry : locators.entrySet()) {
			if (entry.getValue().distance(point) <= REACH) {
				found.add(new Hit(entry.getKey()));
			}
		}
		return found;
	}
}
