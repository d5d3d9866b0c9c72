package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ValidationDialogTest {

	// a report's path is set only when its output path is resolved, which stops at the hidden date pattern
	@Test
	void noReportHasThePathTheDialogShows() {
		FileReport report = new FileReport(Context2.getInstance(), new Options());
		assertThrows(NullPointerException.class, () -> report.resolveOutputPath(new Options()));
		assertThrows(NullPointerException.class, () -> new ValidationDialog(null, report));
	}
}
