package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RecordDaoTest {

	static final DbSession session = new DbSession();

	@BeforeAll
	static void open() {
		System.setProperty("db.url", "jdbc:h2:mem:");
	}

	static Model entity() {
		Model model = new Model(Context2.getInstance());
		model.setId(12);
		model.setName("pump", false);
		model.setCreated(new Date(1000));
		model.setAttribute("level", 2, false);
		return model;
	}

	@Test
	void extractFieldsReadsTheEntity() {
		Project.getInstance().getDocument().setId(5);
		Map<EntryField, Object> fields = RecordDao.extractFields(entity(), EnumSet.allOf(EntryField.class));
		assertEquals(12L, fields.get(EntryField.ID));
		assertEquals("pump", fields.get(EntryField.NAME));
		assertEquals(5, fields.get(EntryField.IDDE));
		assertEquals(-1, fields.get(EntryField.CONSTITUANTID));
		assertEquals(new Timestamp(1000), fields.get(EntryField.DATELASTMODIFIEDTS), "no change yet: the creation date");
		assertEquals("{\"level\":2}", fields.get(EntryField.METADATA));
		assertEquals(Boolean.TRUE, fields.get(EntryField.DISPLAYEDIN3D));
		assertEquals(Model.class.getName(), fields.get(EntryField.CLASSNAME));
	}

	@Test
	void recordMapsAreMadeButTheirColumnNamesAreHidden() {
		// every column name is null, so the value put last stays: the class id
		PropertyMap record = RecordDao.toRecordMap(entity());
		assertEquals(1, record.size());
		assertEquals(0, record.get(null));
		assertEquals(1, RecordDao.toRecords(List.of(entity())).size());
		assertNull(RecordDao.getFieldValue(entity(), "name"));
	}

	@Test
	void importingStopsAtTheHiddenColumnNames() {
		// the attached file is read under the same (null) key as the id just put: an Integer, not a name
		assertThrows(ClassCastException.class, () -> RecordDao.importAttachment(session, "records", entity(), 3, "."));
	}

	@Test
	void statementsBuiltFromTheHiddenNamesFailAtTheDatabase() {
		RecordDao.deleteAll(session, "records");
		assertFalse(RecordDao.checkAll(session, "records"));
		RecordDao.importRows(session, "records");
		assertEquals(0, RecordDao.deleteById(session, "records", 12));
		assertFalse(RecordDao.insertRecord(session, "records", entity(), new PropertyMap()));
		assertFalse(RecordDao.insertObject(session, "records", entity()));
		assertFalse(RecordDao.updateObject(session, "records", entity()));
		assertNull(RecordDao.queryByField(session, "records", "NAME", "pump", ColumnType.STRING, true));
		assertEquals(0, RecordDao.countWhere(session, "records", 5));
		assertFalse(RecordDao.writeWorkbook(session, "records", new XSSFWorkbook()));
	}
}
