package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

class ParallelRunnerTest {

	// the run starts the operations on its pool and shows the count, then stops at its hidden progress format
	@Test
	void runShowsTheCountThenStopsAtTheHiddenProgressFormat() {
		BatchToolFrame.progressBar = new JProgressBar();
		BatchToolFrame.lblFormat = new JLabel();
		ParallelRunner runner = new ParallelRunner(null, 2, Operation.ADJUST, List.of());
		assertThrows(NullPointerException.class, runner::run);
		assertEquals(5, BatchToolFrame.progressBar.getValue());
		assertEquals("null0", BatchToolFrame.lblFormat.getText());
	}

	// the pool's threads end once its operations are done
	@Test
	void theRunsPoolEndsWithItsOperations() throws Exception {
		BatchToolFrame.progressBar = new JProgressBar();
		BatchToolFrame.lblFormat = new JLabel();
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ParallelRunner runner = new ParallelRunner(null, 2, Operation.REINIT, Collections.singletonList(null));
		assertThrows(NullPointerException.class, runner::run);
		List<Thread> pool = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getName().startsWith("pool-")).toList();
		for (Thread thread : pool) {
			thread.join(5000);
		}
		assertTrue(pool.stream().noneMatch(Thread::isAlive));
	}
}
