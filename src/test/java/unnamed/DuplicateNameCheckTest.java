package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DuplicateNameCheckTest {

	private static Page page(String name) {
		Page page = new Page(null, null);
		page.setName(name, false);
		return page;
	}

	@Test
	void tableValuesGoToTheObjectsOfTheSameName(@TempDir Path dir) throws Exception {
		Page a = page("a");
		Page b = page("b");
		Page c = page("c");
		Document3 document = new Options().getProject().getDocument();
		document.addObject(a, -1);
		document.addObject(b, -1);
		document.addObject(c, -1);
		try {
			Path table = dir.resolve("t.txt");
			Files.writeString(table, "name\tcolour\na\tred\nb\tblue\nzz\tgreen\n");
			HelpInfo report = new HelpInfo();
			DuplicateNameCheck check = new DuplicateNameCheck(new Options(), report);
			check.setPath(table);
			assertTrue(check.run());
			assertEquals("red", a.getProperties().get("colour"));
			assertEquals("blue", b.getProperties().get("colour"));
			assertNull(c.getProperties().get("colour"));
			assertFalse(a.isModified());
			assertTrue(report.getContent().contains("zz"));
		} finally {
			document.removeObject(a);
			document.removeObject(b);
			document.removeObject(c);
		}
	}

	@Test
	void aTableWithAnEmptyNameIsRefused() {
		ColumnAttributes table = new ColumnAttributes("t", List.of("name", "colour"),
				List.of(new String[] { "a", "red" }, new String[] { "", "blue" }));
		Page a = page("a");
		ReportSummary summary = new DuplicateNameCheck().scan(List.of(a), table);
		assertFalse(summary.isValid);
		assertNull(a.getProperties().get("colour"));
	}

	@Test
	void aSecondRowForTheSameObjectIsCountedNotApplied() {
		ColumnAttributes table = new ColumnAttributes("t", List.of("name", "colour"),
				List.of(new String[] { "a", "red" }, new String[] { "a", "blue" }));
		Page a = page("a");
		ReportSummary summary = new DuplicateNameCheck().scan(List.of(a), table);
		assertTrue(summary.isValid);
		assertEquals("red", a.getProperties().get("colour"));
		assertEquals(List.of("a"), summary.ids);
	}
}
