package unnamed;

import java.awt.EventQueue;

/** Runs queued display tasks one after the other, in the order they came, on the event thread. */
public class TaskQueue {

	public static void add(Runnable task) {
		EventQueue.invokeLater(task);
	}

	public static void submit(Runnable task) {
		add(task);
	}
}
