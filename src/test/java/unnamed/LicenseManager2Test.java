package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.license4j.ValidationStatus;

class LicenseManager2Test {

	@TempDir
	File dir;

	@Test
	void savesTheLicenceBehindItsLevelUntilOneIsApplied() throws Exception {
		LicenseManager2 manager = new LicenseManager2(LicenseProduct.MYSURVEYAPPLICATION);
		File offline = new File(dir, "offline.lic");
		assertTrue(manager.saveLicense(offline, "EDFSTANDARD", "LICENCE-TEXT"));
		String saved = Files.readString(offline.toPath());
		assertTrue(saved.contains("EDFSTANDARD"));
		assertTrue(saved.endsWith("LICENCE-TEXT"));

		manager.applyLicense(null, LicenseType.EDFAVANCEE);
		assertEquals(LicenseType.EDFAVANCEE, manager.getStatus());
		assertTrue(LevelChecker.check(LicenseType.EDFAVANCEE));
		File other = new File(dir, "other.lic");
		assertTrue(manager.saveLicense(other, "EDFSTANDARD", "X"));
		assertFalse(other.exists(), "an applied licence is not written again");
		LevelChecker.setLevel(null);
	}

	@Test
	void unsignedLicenceTextIsInvalidAndCarriesNoUser() {
		LicenseManager2 manager = new LicenseManager2(LicenseProduct.MYSURVEYAPPLICATION);
		assertEquals(ValidationStatus.LICENSE_INVALID, manager.parseLicense("  not a licence \n").getValidationStatus());
		assertEquals("", manager.getUserField(UserField.USER_NAME));
		manager.autoActivate();
		assertNull(manager.getLicense());
	}
}
