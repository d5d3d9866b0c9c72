package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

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
}
