package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/** Times the operations whose messages are shown, and presents the message views in a list. */
public class Clock {

	private final List<MessageView> views = new ArrayList<>();

	/** A view tells that it changed: it is listed (at the end) if it is not yet. */
	public void onChanged(MessageView view) {
		if (!views.contains(view)) {
			views.add(view);
		}
		update();
	}

	/** Numbers the listed views by their place in the list. */
	public void update() {
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i).getIndex() != i) {
				views.get(i).setIndex(i);
			}
		}
	}

	/** The listener of a view's icon button: it takes the view off the list. */
	public ActionListener createListener(MessageView view) {
		return e -> {
			if (views.remove(view)) {
				view.setIndex(-1);
				update();
			}
		};
	}

	/** Starts timing an operation; its view logs the outcome and the time it took. */
	public static MessageView start(String title, String text, Object owner) {
		long started = System.currentTimeMillis();
		return new MessageView() {
			@Override
			public void finish(boolean ok) {
				Log.logger.info(title + " " + text + " " + ok + " " + (System.currentTimeMillis() - started));
			}
		};
	}

	/** A progress listener that logs the title with each new percentage; start is the first value, below 0 for none. */
	public static ProgressListener createListener(Object owner, String title, Float start) {
		if (start >= 0) {
			Log.logger.info(title + " " + start);
		}
		return percentage -> {
			Log.logger.info(title + " " + percentage);
			return true;
		};
	}

	/** A progress listener for the operation with the given title and text, starting at the given percentage. */
	public static ProgressListener create(String title, String text, float start) {
		return createListener(null, title + " " + text, start);
	}

	private static volatile String current;

	/** The operation being timed now; null when none. */
	public static String current() {
		return current;
	}

	public static void setCurrent(String operation) {
		current = operation;
	}
}
