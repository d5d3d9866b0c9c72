package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemReportTest {

	@TempDir
	Path dir;

	@Test
	void reportFallsBackToTheLogFolderWhenItsFileCannotBeNamed() {
		ReportContext records = new ReportContext() {
			public Folder loadDirectory(Path directory, AppEntry entry) {
				return () -> dir;
			}

			public String resolve(AppEntry entry) {
				return entry.getName();
			}

			public boolean getHidden() {
				return false;
			}

			public String getLabel() {
				return "records";
			}

			public String getPrefix() {
				return "rec";
			}
		};
		assertEquals(AppDirs.logDirectory,
				SystemReport.writeReport(records, AppRegistry.getInstance(), new AppEntry("p1", dir), Level.INFO));
	}
}
