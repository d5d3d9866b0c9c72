package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemQueriesTest {

	static final DbSession session = new DbSession();

	@BeforeAll
	static void open() {
		System.setProperty("db.url", "jdbc:h2:mem:");
	}

	@Test
	void countByIdListSplitsTheIdsPastTenThousandAQueryAndDropsTheSelection() {
		ItemCollection collection = new ItemCollection();
		Model chosen = new Model(Context2.getInstance());
		chosen.setId(20000);
		collection.setSelected(chosen, false);
		List<Integer> ids = new ArrayList<>();
		for (int i = 1; i <= 20001; i++) {
			ids.add(i);
		}
		List<String> failed = new ArrayList<>();
		AbstractAppender appender = new AbstractAppender("sql", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent e) {
				failed.add(e.getMessage().getFormattedMessage());
			}
		};
		appender.start();
		((Logger) Log.logger).addAppender(appender);
		try {
			// the statement's text is hidden, so each batch fails at the database and counts nothing
			assertEquals(0, ItemQueries.countByIdList(session, "items", ids, collection));
		} finally {
			((Logger) Log.logger).removeAppender(appender);
		}
		List<Integer> batches = new ArrayList<>();
		for (String line : failed) {
			if (line.startsWith("null?")) {
				batches.add(line.split("\\?", -1).length - 1);
			}
		}
		assertEquals(List.of(10001, 10000), batches);
		assertNull(collection.getSelected(false));
	}

	@Test
	void statementsBuiltFromTheHiddenNamesFailAtTheDatabase() {
		Model item = new Model(Context2.getInstance());
		assertFalse(ItemQueries.validateRecord(session, "items"));
		ItemQueries.clearRecord(session, "items");
		assertFalse(ItemQueries.checkItemValues(session, "items", item));
		assertFalse(ItemQueries.checkItemKeys(session, "items", item));
		assertNull(ItemQueries.loadItems(session, "items", 1));
		assertFalse(ItemQueries.updateItem(session, "items", item, new PropertyMap()));
		assertFalse(ItemQueries.checkWorkbook(session, "items", new XSSFWorkbook()));
		// the model lies in no document, and the field constants are hidden
		assertNull(ItemQueries.getItemField(item, "name"));
	}
}
