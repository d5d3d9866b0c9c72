package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileReportTest {

	private static Document3 documentOf(Options options, String name) {
		Model model = new Model(Context2.getInstance());
		model.setName(name, false);
		return Document3.create(null, false, false, options, model);
	}

	// the output name's date pattern is hidden: an import opens its issue section, then stops resolving the output path
	@Test
	void importStopsAtTheHiddenDatePatternOfTheOutputName(@TempDir Path dir) throws Exception {
		Options options = new Options();
		options.setPath(dir.resolve("project.options"));
		FileReport report = new FileReport(Context2.getInstance(), options);
		File rows = Files.writeString(dir.resolve("tags.txt"), "filename\timage.jpg\n").toFile();
		assertThrows(NullPointerException.class,
				() -> report.importFiles(List.of(rows), documentOf(options, "tags"), false, progress -> { }));
		assertNotNull(report.getChecker());
		assertNull(report.getPath());
	}

	@Test
	void importIntoAnotherDocumentsOptionsIsRefused() {
		FileReport report = new FileReport(Context2.getInstance(), new Options());
		assertFalse(report.importFiles(List.of(), documentOf(new Options(), "other"), false, progress -> { }));
		assertEquals(0, report.getErrors());
	}

	// a node list: each row becomes a box node, sorted by kind into a section of the target
	@Test
	void rowsArePlacedAsBoxesInTheSectionOfTheirKind(@TempDir Path dir) throws Exception {
		Path list = Files.writeString(dir.resolve("nodes.txt"),
				"pump\tmain pump\t0\t0\t0\t2\t4\t6\n\nvalve\t\t1\t1\t1\t1\t1\t1\n");
		List<ImportRow> rows = ImportRow.readAll(list);
		assertEquals(3, rows.size());
		assertNull(rows.get(1));
		Options options = new Options();
		FileReport report = new FileReport(Context2.getInstance(), options);
		Map<RowType, List<Node>> byType = new EnumMap<>(RowType.class);
		assertTrue(report.importRow(rows.get(0), options, byType));
		assertTrue(report.importRow(rows.get(2), options, byType));
		Document3 target = documentOf(options, "import");
		for (RowType type : RowType.values()) {
			assertEquals(byType.containsKey(type), report.applyRows(type, target, byType.get(type)));
		}

		assertEquals(2, target.getChildren().size());
		Document3 volumes = target.getChildren().stream().filter(d -> "volume".equals(d.getModel().getDescription()))
				.findFirst().orElseThrow();
		List<ChangeEvent2> placed = new java.util.ArrayList<>();
		volumes.forEachObject(placed::add);
		Node pump = (Node) placed.get(0);
		assertEquals("pump", pump.getName());
		assertEquals("main pump", pump.getDescription());
		assertTrue(pump.getMarker() instanceof Shape);
		assertEquals(6.0, ((Shape) pump.getMarker()).getBounds().getUpper().z);
		org.jogamp.vecmath.Vector3f at = new org.jogamp.vecmath.Vector3f();
		pump.getDefaultTransform().get(at);
		assertEquals(new org.jogamp.vecmath.Vector3f(1, 2, 3), at);
		assertTrue(pump.getId() > 0);
	}

	@Test
	void assetsAreFoundByNameAliasOrFileNameWhileTheirFileIsThere(@TempDir Path dir) throws Exception {
		OptionsHolder holder = new OptionsHolder();
		Archive scan = new Archive(Files.createFile(dir.resolve("scan 1.jpg")), null);
		scan.setProperty("alias", "S1", false);
		holder.add(scan);
		holder.add(new Archive(dir.resolve("gone.jpg"), null));
		assertSame(scan, FileReport.findByName("SCAN 1", holder));
		assertSame(scan, FileReport.findByName("S1", holder));
		assertSame(scan, FileReport.findByName("scan 1.jpg", holder));
		assertNull(FileReport.findByName("gone", holder));
	}
}
