package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseDialogsTest {

	@TempDir
	File dir;

	@Test
	void featureCheckRefusesWithoutALicenceAndKeepsTheChecker() {
		AppRegistry registry = AppRegistry.getInstance();
		registry.setDataDir(dir.toPath());
		FeatureFlag.MSCREATOR_SCAN.setEnabled(true);
		try {
			assertFalse(LicenseDialogs.checkLicense(registry, FeatureFlag.MSCREATOR_SCAN));
			LicenseChecker checker = registry.getLicenseChecker();
			assertNotNull(checker);
			assertFalse(checker.isValid());
			assertFalse(checker.isActivated());
			assertFalse(LicenseDialogs.checkLicense(null, FeatureFlag.MSCREATOR_SCAN));
			assertFalse(LicenseDialogs.checkLicense(registry, null));
		} finally {
			FeatureFlag.MSCREATOR_SCAN.setEnabled(false);
		}
	}

	@Test
	void keysAndLicenceFilesAreRefused() throws Exception {
		AppRegistry registry = AppRegistry.getInstance();
		registry.setDataDir(dir.toPath());
		LicenseChecker checker = new LicenseChecker(registry, LicenseProduct.MYSURVEYAPPLICATION);
		assertFalse(checker.activateKey("ABCDE-12345-FGHIJ-67890-KLMNO"));
		assertFalse(checker.isLicenseActivated());
		File file = new File(dir, "given.lic");
		Files.writeString(file.toPath(), "not a licence");
		assertFalse(checker.loadLicenseFile(file));
		assertFalse(checker.getLoadError().isEmpty());
		assertFalse(checker.getLicenseFile(false).exists(), "a refused licence is not kept");
		assertFalse(checker.activate());
		assertFalse(checker.deactivate());
		assertNull(checker.getFeature("scans"));
		assertFalse(checker.hasFeature("scans", 1));
	}

	@Test
	void hostedCheckRefusesWithoutALicenceServer() {
		FeatureFlag.MSCREATOR.setEnabled(true);
		try {
			assertFalse(LicenseDialogs.checkHostedLicense(FeatureFlag.MSCREATOR, new HostSettings("localhost", 1)));
			assertFalse(LicenseSource.HOSTED.isAvailable());
			assertFalse(LicenseDialogs.checkHostedLicense(null, null));
		} finally {
			FeatureFlag.MSCREATOR.setEnabled(false);
		}
	}

	@Test
	void supportLinkShowsAnErrorBoxWithAClickableLabel() throws Exception {
		AtomicReference<JLabel> link = new AtomicReference<>();
		Timer closer = new Timer(200, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					link.set((JLabel) pane.getMessage());
					w.dispose();
				}
			}
		});
		closer.start();
		SwingUtilities.invokeAndWait(() -> LicenseDialogs.showSupportLink(null));
		closer.stop();
		assertNotNull(link.get());
		assertTrue(link.get().getMouseListeners()[link.get().getMouseListeners().length - 1] instanceof SupportLinkListener);
	}
}
