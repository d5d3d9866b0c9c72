package unnamed;

import geom.Vector33;

/** What the mouse points at in a view: the 3-D cursor and the feature under it. */
public class PickState {
	public final Cursor cursor = new Cursor();
	public FeatureData hoveredFeature;

	/** The 3-D cursor: a position, valid once set. */
	public static class Cursor {
		private Vector33 position;

		public Vector33 getPosition() {
			return position;
		}

		public void setPosition(Vector33 position) {
			this.position = position;
		}

		public boolean isValid() {
			return position != null;
		}
	}
}
