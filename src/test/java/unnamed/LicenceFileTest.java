package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenceFileTest {

	@TempDir
	File dir;

	@Test
	void refusesWhatIsNotAFile() {
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new LicenceFile(dir, ';'));
		assertTrue(e.getMessage().endsWith(dir.toString()));
		assertThrows(IllegalArgumentException.class, () -> new LicenceFile(new File(dir, "missing.txt"), ';'));
	}
}
