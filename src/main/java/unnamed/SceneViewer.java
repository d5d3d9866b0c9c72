package unnamed;

import java.util.Map;

import javax.swing.Timer;

import geom.Vector3;

/**
 * What the main window's views show of the states: the state selected, whether the view was changed since its
 * last reset, the camera; and the timer window (built with the window's labels and icons) with the timer that
 * redraws the views while it is in use.
 */
public class SceneViewer {

	private final Map<String, String> labels;
	private final Map<String, String> icons;
	private final Timer timer;
	private TimerFrame timerFrame;
	private AppState selected;
	private boolean changed;
	private final Vector3 cameraPosition = new Vector3();
	private final Vector3 cameraTarget = new Vector3();
	private final Vector3 cameraUp = new Vector3(0, 1, 0);

	public SceneViewer(long refreshAfterMillis, Map<String, String> labels, Map<String, String> icons) {
		this.labels = labels;
		this.icons = icons;
		timer = new Timer((int) Math.max(1, refreshAfterMillis), e -> {
			App2 app = Context2.getApp();
			if (app != null) {
				app.refreshViews();
			}
		});
	}

	/** The timer window; made on first use, which starts the timer. */
	public TimerFrame getTimerFrame() {
		if (timerFrame == null) {
			timerFrame = new TimerFrame(new ValueStore(), null, labels, icons);
			timer.start();
		}
		return timerFrame;
	}

	public void stopTimer() {
		timer.stop();
	}

	/** Whether the view shows something other than after its last reset. */
	public boolean isChanged() {
		return changed;
	}

	public void showItem(AppState state) {
		selected = state;
		changed = true;
	}

	public void deselectItem(AppState state) {
		if (selected == state) {
			selected = null;
		}
	}

	/** Selects the state, shown if asked, and looks at it from the camera given. */
	public void selectItem(AppState state, boolean show, Vector3 position, Vector3 target, Vector3 up) {
		if (show) {
			showItem(state);
		} else {
			selected = state;
		}
		setCamera(position, target, up);
	}

	/** Back to showing nothing selected. */
	public void reset() {
		selected = null;
		changed = false;
	}

	public void setCamera(Vector3 position, Vector3 target, Vector3 up) {
		cameraPosition.set(position);
		cameraTarget.set(target);
		cameraUp.set(up);
	}
}
