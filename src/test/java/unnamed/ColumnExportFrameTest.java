package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ColumnExportFrameTest {

	@Test
	void unknownLicenceColumnIsRefused(@TempDir File dir) {
		ArrayList<String> columns = new ArrayList<>(List.of("EXPERT", "NO_SUCH_LICENCE"));
		assertThrows(IllegalArgumentException.class,
				() -> ColumnExportFrame.saveColumnSelection(new File(dir, "out.txt").getPath(), columns));
	}
}
