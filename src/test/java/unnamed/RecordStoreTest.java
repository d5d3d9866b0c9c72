package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RecordStoreTest {

	static final DbSession session = new DbSession();

	@BeforeAll
	static void fill() throws Exception {
		System.setProperty("db.url", "jdbc:h2:mem:");
		try (Statement s = session.connect("store").createStatement()) {
			s.execute("CREATE TABLE COLLECTIONS (ID INT, NAME VARCHAR(20), ENTRY INT)");
			s.execute("INSERT INTO COLLECTIONS VALUES (4, 'old', 0)");
		}
	}

	@Test
	void updateBindsTheCollectionToTheStatementHandedIn() throws Exception {
		session.prepare("store", StatementType.UPDATE_DE, "UPDATE COLLECTIONS SET ID = ?, NAME = ?, ENTRY = ? WHERE ID = ?");
		ItemCollection collection = new ItemCollection();
		collection.setId(4);
		collection.setName("walls");
		Model chosen = new Model(Context2.getInstance());
		chosen.setId(17);
		collection.setSelected(chosen, false);

		assertTrue(RecordStore.update(session, "store", collection));
		try (ResultSet row = session.getStatement("store", StatementMode.SIMPLE).executeQuery("SELECT NAME, ENTRY FROM COLLECTIONS WHERE ID = 4")) {
			assertTrue(row.next());
			assertEquals("walls", row.getString(1));
			assertEquals(17, row.getInt(2));
		}
		assertFalse(RecordStore.update(session, "none", collection), "no statement prepared for that connection");
	}

	@Test
	void mapRowReadsTheRowsItIsHanded() throws Exception {
		try (ResultSet rows = session.getStatement("store", StatementMode.SIMPLE).executeQuery("SELECT 1, 'a', 3")) {
			rows.next();
			PropertyMap row = RecordStore.mapRow(rows);
			// the three keys are hidden (null), so the last column read is what stays
			assertEquals(3, row.get(null));
		}
	}

	@Test
	void statementsBuiltFromTheHiddenNamesFailAtTheDatabase() {
		assertNull(RecordStore.list(session, "store", true));
		assertNull(RecordStore.findById(session, "store", 4));
		assertFalse(RecordStore.insert(session, "store", new PropertyMap()));
		assertFalse(RecordStore.purge(session, "store"));
		RecordStore.delete(session, "store");
		XSSFWorkbook workbook = new XSSFWorkbook();
		assertFalse(RecordStore.importWorkbook(session, "store", workbook));
		assertEquals(0, workbook.getNumberOfSheets());
	}
}
