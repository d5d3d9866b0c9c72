package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseChecker2Test {

	@TempDir
	File dir;

	/** Runs the task on the EDT, closing each error box it shows; returns how many it showed. */
	private static int closingBoxes(Runnable task) throws Exception {
		int[] shown = { 0 };
		Timer closer = new Timer(150, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					shown[0]++;
					w.dispose();
				}
			}
		});
		closer.start();
		try {
			SwingUtilities.invokeAndWait(task);
		} finally {
			closer.stop();
		}
		return shown[0];
	}

	@Test
	void projectWithoutOwnLicenceNeedsNoLicenceFile() throws Exception {
		AppEntry project = new AppEntry("p1", dir.toPath());
		LicenseChecker2[] checker = new LicenseChecker2[1];
		assertEquals(0, closingBoxes(() -> checker[0] = new LicenseChecker2(null, AppConfig.getInstance(), project)));
		assertTrue(checker[0].isValid());
	}

	@Test
	void licensedProjectIsRefusedWithoutAValidLicenceFile() throws Exception {
		Files.writeString(new File(dir, "project.lic").toPath(), "not a licence");
		AppEntry project = new AppEntry("p1", dir.toPath());
		project.setLicensed(true);
		LicenseChecker2[] checker = new LicenseChecker2[1];
		assertEquals(1, closingBoxes(() -> checker[0] = new LicenseChecker2(null, AppConfig.getInstance(), project)));
		assertFalse(checker[0].isValid());
		assertNull(checker[0].getLicense());
	}

	@Test
	void unreadableLicenceIsNotAccepted() throws Exception {
		File file = new File(dir, "project.lic");
		Files.writeString(file.toPath(), "not a licence");
		LicenseManager2[] read = { null };
		assertEquals(1, closingBoxes(() -> read[0] = LicenseChecker2.readLicense(null, file)));
		assertNull(read[0]);
	}

	@Test
	void countsWholeDaysUpToTheExpiry() {
		LicenseChecker2 checker = new LicenseChecker2(null, AppConfig.getInstance(), new AppEntry("p1", dir.toPath()));
		Date now = new Date();
		assertEquals(10, checker.daysBetween(now, new Date(now.getTime() + 10L * 24 * 3600 * 1000)));
		assertEquals(1, checker.daysBetween(now, new Date(now.getTime() + 3600 * 1000)));
		assertEquals(-2, checker.daysBetween(now, new Date(now.getTime() - 2L * 24 * 3600 * 1000 - 5)));
		assertNull(LicenseChecker2.padKey(null));
		assertNull(LicenseChecker2.getVolumeSerial(null));
	}
}
