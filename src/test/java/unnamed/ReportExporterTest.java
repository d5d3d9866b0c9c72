package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportExporterTest {

	private static Page page(String title, String key, Object value) {
		Page page = new Page(Context2.getInstance(), new Options());
		page.setTitle(title, false);
		page.getDefaultAttributes().put(key, value);
		return page;
	}

	@Test
	void reportValuesAreWrittenInSiUnitsWithAFrenchComma() {
		Map<Check, String> map = new HashMap<>();
		Check length = () -> "LENGTH", colour = () -> "COLOUR", count = () -> "COUNT", ratio = () -> "RATIO", none = () -> "NONE";
		ReportExporter.putFormatted(length, new Measure<>(LengthUnit.CENTIMETER, 1.25), map);
		ReportExporter.putFormatted(colour, new Color(255, 128, 0), map);
		ReportExporter.putFormatted(count, 7, map);
		ReportExporter.putFormatted(ratio, 2.123456789, map);
		ReportExporter.putFormatted(none, null, map);
		assertEquals("0,0125", map.get(length));
		assertEquals("#FF8000", map.get(colour));
		assertEquals("7", map.get(count));
		assertEquals("2,12346", map.get(ratio));
		assertNull(map.get(none));
	}

	@Test
	void objectsAreGroupedByTypeIntoOneTableEach(@TempDir Path dir) throws Exception {
		List<ChangeEvent2> pages = List.of(page("north", "area", 12), page("south", "area", 30));
		Map<String, List<ChangeEvent2>> groups = ReportExporter.groupByName(pages);
		assertEquals(1, groups.size());
		assertEquals(2, groups.get("Page").size());
		assertTrue(ReportExporter.writeAllText(dir, groups));
		// a row per object, after the (hidden) header line
		String table = Files.readString(dir.resolve("Page"));
		assertTrue(table.contains("north\t12\n"));
		assertTrue(table.endsWith("south\t30\n"));
		assertTrue(ReportExporter.writeAllXml(dir, Map.of("binary", pages)));
		assertTrue(Files.size(dir.resolve("binary")) > 0);
	}
}
