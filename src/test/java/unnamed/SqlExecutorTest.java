package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The SQL layer with names the test chooses, where the data files' own names are hidden. */
class SqlExecutorTest {

	static final DbSession session = new DbSession();
	static final String[] columns = { "ID", "INT", "NAME", "VARCHAR(20)", "LEVEL", "INT" };

	@BeforeAll
	static void open() {
		System.setProperty("db.url", "jdbc:h2:mem:");
	}

	static PropertyMap row(int id, String name) {
		PropertyMap row = new PropertyMap();
		row.put("ID", id);
		row.put("NAME", name);
		row.put("OTHER", "not a column");
		return row;
	}

	@Test
	void tableRowsAreWrittenMatchedReadAndExported() throws Exception {
		assertTrue(SqlExecutor.ensureTable(session, "x", "Rooms", "ROOMS", new String[] { "ID", "INT", "NAME", "VARCHAR(20)" },
				new String[] { "ID" }));
		assertTrue(SqlExecutor.ensureColumn(session, "x", "Rooms", "ROOMS", columns, "LEVEL"));
		assertTrue(SqlExecutor.ensureColumn(session, "x", "Rooms", "ROOMS", columns, "LEVEL"), "already there");

		assertTrue(SqlExecutor.insert(session, "x", "ROOMS", columns, row(2, "hall")));
		assertTrue(SqlExecutor.insertRow(session, "x", "ROOMS", columns, "ID", row(1, "kitchen")));
		assertTrue(SqlExecutor.insertRow(session, "x", "ROOMS", columns, "ID", row(1, "cellar")), "saved over the same key");
		assertTrue(SqlExecutor.execute(session, "x", "ROOMS", columns, "LEVEL", 3, 2));
		assertTrue(SqlExecutor.updateRows(session, "x", "Rooms", "ROOMS", columns, new String[] { "LEVEL" }, new String[] { "-1" }, "ID",
				new String[] { "1" }));
		assertTrue(SqlExecutor.matchesValues(session, "x", "ROOMS", columns, row(1, "cellar")));
		assertFalse(SqlExecutor.matchesValues(session, "x", "ROOMS", columns, row(1, "kitchen")));
		assertTrue(SqlExecutor.matchesKey(session, "x", "ROOMS", columns, "ID", row(2, "?")));

		try (ResultSet rows = SqlExecutor.queryRows(session, "x", "Rooms", "ROOMS", columns, "LEVEL", "3", ColumnType.INT, true, "ID")) {
			assertTrue(rows.next());
			PropertyMap read = SqlExecutor.readRow(rows, columns);
			assertEquals(2, read.get("ID"));
			assertEquals("hall", read.get("NAME"));
			assertFalse(rows.next());
		}

		XSSFWorkbook workbook = new XSSFWorkbook();
		assertTrue(SqlExecutor.importWorkbook(session, "x", "Rooms", "ROOMS", columns, workbook));
		Sheet sheet = workbook.getSheet("Rooms");
		assertEquals("NAME", sheet.getRow(0).getCell(1).getStringCellValue());
		assertEquals("cellar", sheet.getRow(1).getCell(1).getStringCellValue());
		assertEquals(-1, sheet.getRow(1).getCell(2).getNumericCellValue());
		assertEquals(3, sheet.getRow(2).getCell(2).getNumericCellValue());

		assertTrue(SqlExecutor.clearTable(session, "x", "Rooms", "ROOMS", columns, "ID"));
		assertFalse(SqlExecutor.query(session, "x", "Rooms", "ROOMS", columns, false, "ID").next());
	}
}
