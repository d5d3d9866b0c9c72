package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks later on one background thread. */
public class DelayedRunner {

	private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "DelayedRunner");
		thread.setDaemon(true);
		return thread;
	});

	/** Runs the task every periodMillis, first after periodMillis. */
	public static void runEvery(Runnable task, long periodMillis) {
		timer.scheduleWithFixedDelay(task, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
	}

	/** Runs the task once after delayNanos, but no later than maxDelayMillis from now. */
	public static void schedule(Runnable task, long delayNanos, long maxDelayMillis) {
		timer.schedule(task, Math.min(delayNanos, TimeUnit.MILLISECONDS.toNanos(maxDelayMillis)), TimeUnit.NANOSECONDS);
	}

	/** Where a drop at the pixel of the canvas lands: the point under it and the world direction to it from the eye. */
	public static RuntimeOptions locateDrop(int x, int y, GroupEditor editor, Options options, CaptureTarget canvas,
			boolean snap, boolean align, Selection2 viewState, boolean world) {
		geom.Vector33 eye = canvas.computeViewPoint(null);
		geom.Vector33 point = canvas.unproject(x, y, null);
		geom.Vector3 direction = new geom.Vector3();
		if (point == null) {
			canvas.getCamera(direction, null, null, null);
		} else {
			direction.set(point.x - eye.x, point.y - eye.y, point.z - eye.z);
			if (direction.lengthSquared() > 0.0) {
				direction.normalize();
			}
		}
		return new RuntimeOptions(point, direction);
	}
}
