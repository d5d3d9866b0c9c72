package app.keys;

import java.util.concurrent.atomic.AtomicInteger;

/** Numbers the entries a run writes, from 1; each run starts the numbers anew. */
public enum FileKeyFactory {
	INSTANCE;

	private final AtomicInteger last = new AtomicInteger();

	public int next() {
		return last.incrementAndGet();
	}

	public void reset() {
		last.set(0);
	}
}
