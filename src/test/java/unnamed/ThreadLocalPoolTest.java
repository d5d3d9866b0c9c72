package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class ThreadLocalPoolTest {

	@Test
	void eachThreadGetsItsOwnObjectAndThePoolKeepsAll() throws Exception {
		AtomicInteger made = new AtomicInteger();
		ThreadLocalPool<StringBuilder> pool = new ThreadLocalPool<>(() -> new StringBuilder("#" + made.incrementAndGet()));
		StringBuilder mine = pool.get();
		assertSame(mine, pool.get());
		AtomicReference<StringBuilder> other = new AtomicReference<>();
		Thread t = new Thread(() -> other.set(pool.get()));
		t.start();
		t.join();
		assertNotSame(mine, other.get());
		assertEquals(2, made.get());
		assertEquals(2, pool.getItems().size());
		assertTrue(pool.getItems().contains(mine) && pool.getItems().contains(other.get()));
	}
}
