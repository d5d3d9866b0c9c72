package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

class SystemInfoLoggerTest {

	@Test
	void logsTheTimestampedStatusForAComputerName() {
		List<String> lines = new ArrayList<>();
		AbstractAppender app = new AbstractAppender("g4", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent e) {
				lines.add(e.getMessage().getFormattedMessage());
			}
		};
		app.start();
		Logger log = (Logger) Log.logger;
		log.addAppender(app);
		try {
			SystemInfoLogger.logSystemInfo(new String[] { "PC1" });
		} finally {
			log.removeAppender(app);
		}
		assertEquals(1, lines.size());
		assertTrue(lines.get(0).contains(LocalDate.now().toString()), lines.get(0));
	}
}
