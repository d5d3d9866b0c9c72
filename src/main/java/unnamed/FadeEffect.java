package unnamed;

import javax.swing.Timer;

/** Fades a view in or out over some milliseconds: its opacity runs from 0 to 1 or back, repainting the view. */
public class FadeEffect {
	private final Action view;
	private final FadeType type;
	private final int millis;
	private final boolean startNow;
	private float opacity;
	private Timer timer;

	public FadeEffect(Action view, FadeType type, int millis, boolean startNow) {
		this.view = view;
		this.type = type;
		this.millis = millis;
		this.startNow = startNow;
		this.opacity = type == FadeType.FADE_IN ? 0.0f : 1.0f;
		if (startNow) {
			start();
		}
	}

	public void start() {
		if (timer != null) {
			return;
		}
		long begin = System.currentTimeMillis();
		timer = new Timer(40, e -> {
			float done = Math.min(1.0f, (System.currentTimeMillis() - begin) / (float) Math.max(1, millis));
			opacity = type == FadeType.FADE_IN ? done : 1.0f - done;
			view.repaint();
			if (done >= 1.0f) {
				((Timer) e.getSource()).stop();
			}
		});
		timer.start();
	}

	public boolean isStartedAtOnce() {
		return startNow;
	}

	/** How opaque the view is drawn now, from 0 to 1. */
	public float getOpacity() {
		return opacity;
	}
}
