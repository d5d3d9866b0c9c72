package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SqlStatementsTest {

	static final DbSession session = new DbSession();

	@BeforeAll
	static void open() throws Exception {
		System.setProperty("db.url", "jdbc:h2:mem:");
		session.connect("archives");
	}

	// an archive placed in the scene on an element
	static Archive placed(Path file) {
		Archive archive = new Archive(file, null);
		Element3 element = new Element3() {
			public String getName() {
				return "level 1";
			}

			public Options getOptions() {
				return null;
			}

			public boolean write(FileFormat format, Path target, MessageView view) {
				return false;
			}
		};
		archive.setFeature(new LocalizedFeature() {
			public FeatureData getData() {
				return new FeatureData();
			}

			public Element3 getElement() {
				return element;
			}
		});
		return archive;
	}

	@Test
	void toValueMapReadsTheArchive(@TempDir Path dir) throws Exception {
		Archive archive = placed(Files.writeString(dir.resolve("scan7.e57"), "data"));
		archive.setRemark("checked");
		Settings.reset(null);

		PropertyMap values = SqlStatements.toValueMap(archive);
		// the column names are hidden (null), so the value put last stays: the remark
		assertEquals("checked", values.get(null));
		assertEquals(3, DbSession.flags.length);
		// the field names are hidden too, so no field is matched
		assertNull(SqlStatements.getField(archive, "scan7"));
	}

	@Test
	void readRowReadsTheRowsItIsHanded() throws Exception {
		try (ResultSet rows = session.getStatement("archives", StatementMode.SIMPLE).executeQuery("SELECT 'scan7'")) {
			rows.next();
			assertEquals("scan7", SqlStatements.readRow(rows).get(null));
		}
	}

	@Test
	void statementsBuiltFromTheHiddenNamesFailAtTheDatabase(@TempDir Path dir) throws Exception {
		Archive archive = placed(Files.writeString(dir.resolve("scan7.e57"), "data"));
		List<Archive> archives = new ArrayList<>(List.of(archive));
		assertFalse(SqlStatements.removeRecords(session, "archives"));
		SqlStatements.clearTable(session, "archives");
		// the deletes start their text from a hidden prefix: new StringBuilder(null)
		assertThrows(NullPointerException.class, () -> SqlStatements.deleteRecord(session, "archives", archive));
		assertThrows(NullPointerException.class, () -> SqlStatements.executeRawUpdate(session, "archives", archives));
		assertFalse(SqlStatements.updateRecord(session, "archives", archive, new PropertyMap()));
		assertFalse(SqlStatements.insertRecord(session, "archives", archive));
		assertFalse(SqlStatements.hasMatchingRecord(session, "archives", archive));
		assertFalse(SqlStatements.recordExists(session, "archives", archive));
		assertNull(SqlStatements.queryRecords(session, "archives", "ID", "scan7", ColumnType.STRING, true));
		assertFalse(SqlStatements.importWorkbook(session, "archives", new XSSFWorkbook()));
	}
}
