package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ProgressReporterTest {

	@Test
	void progressIsCappedAndPairsGoToTheReport() {
		ProgressReporter reporter = new ProgressReporter(true, "job");
		assertTrue(reporter.setProgress(40f));
		assertEquals(40f, reporter.getProgress());
		assertTrue(reporter.setProgress(250f));
		assertEquals(100f, reporter.getProgress());
		assertFalse(reporter.setProgress(-1f));
		assertEquals(100f, reporter.getProgress());
		reporter.logPair("files", "3");
		assertTrue(reporter.getLogger().getText().contains("files: 3"));
	}

	@Test
	void withoutReportNothingIsCollected() {
		ProgressReporter reporter = new ProgressReporter();
		reporter.logPair("files", "3");
		assertNull(reporter.getLogger());
	}
}
