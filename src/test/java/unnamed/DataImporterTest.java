package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataImporterTest {

	@Test
	void dataListBecomesPageTreeAndIsWrittenBack(@TempDir File dir) throws Exception {
		File source = new File(dir, "plan.txt");
		Files.write(source.toPath(), List.of("Site", "  Hall A", "    Pump 1\tpriority=HIGH", "    Pump 2", "",
				"  Store\tpriority=LOW"));

		Model model = DataImporter.importFile(new ExportOptions(source));

		Model site = model.getChildren().get(0);
		assertEquals("Site", site.getName());
		Model hall = site.getChildren().get(0);
		assertEquals("Hall A", hall.getName());
		ArrowHandle pump = (ArrowHandle) hall.getObjects().get(0);
		assertEquals("Pump 1", pump.getText());
		assertEquals(Model.Priority.HIGH, pump.getPriority());
		assertEquals(2, hall.getObjects().size());
		assertEquals("Store", ((ArrowHandle) site.getObjects().get(0)).getText());
		assertEquals(List.of("Site", "  Hall A", "    Pump 1\tpriority=HIGH", "    Pump 2", "  Store\tpriority=LOW"),
				Files.readAllLines(new File(dir, "plandatal").toPath()));
	}

	@Test
	void lineThatCannotBeReadStopsStrictImportElseIsReported(@TempDir File dir) throws Exception {
		File source = new File(dir, "plan.txt");
		Files.write(source.toPath(), List.of("Site", "  Pump\tpriority=URGENT", "      Valve"));
		ExportOptions strict = new ExportOptions(source);
		strict.setStrict(true);

		assertNull(DataImporter.importFile(strict));
		assertFalse(new File(dir, "plandatal").exists());

		ExportOptions lenient = new ExportOptions(source);
		Model model = DataImporter.importFile(lenient);
		assertEquals("Pump", ((ArrowHandle) model.getChildren().get(0).getObjects().get(0)).getText());
		assertEquals(2, lenient.getLog().count(LogLevel.WARN));
	}
}
