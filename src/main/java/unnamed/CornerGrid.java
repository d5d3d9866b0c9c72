package unnamed;

import geom.Vector3;

/** How a view looks at an item: straight down (1, plan), level (2, elevation) or at a slant (0); and its size. */
public class CornerGrid {
	public final int mode;
	public final int width;
	public final int height;

	public CornerGrid(CaptureTarget target) {
		int kind = 0;
		if (target != null) {
			Vector3 look = new Vector3();
			target.getCamera(look, null, null, null);
			Vector3 up = AngleUtil2.up();
			if (look.lengthSquared() > 0.0 && up.lengthSquared() > 0.0) {
				double cos = Math.abs(look.dot(up)) / (look.length() * up.length());
				kind = cos > 0.9999 ? 1 : cos < 0.0001 ? 2 : 0;
			}
		}
		mode = kind;
		width = target != null ? target.getWidth() : 0;
		height = target != null ? target.getHeight() : 0;
	}

	public boolean isEnabled() {
		return mode != 0;
	}

	public boolean isActive() {
		return isEnabled();
	}

	/** The frame points are dragged in: the item's reference plane in plan, the upright plane along its x axis in elevation. */
	public FrameSet buildFrame(FailedSource item) {
		FrameSet ref = item.getFrame();
		FrameSet frame = new FrameSet();
		if (ref == null) {
			return frame;
		}
		frame.setOrigin(ref.getCenter());
		if (mode == 2) {
			frame.setAxes(new Vector3(ref.getAxisX()), AngleUtil2.up(), false, false);
		} else {
			frame.setAxes(ref.getAxisX(), ref.getAxisY(), false, false);
		}
		return frame;
	}
}
