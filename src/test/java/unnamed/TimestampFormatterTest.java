package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Year;

import org.junit.jupiter.api.Test;

class TimestampFormatterTest {

	@Test
	void formatsTheCurrentTimeWithThePattern() {
		assertEquals(String.valueOf(Year.now().getValue()), TimestampFormatter.formatTimestamp("yyyy"));
		assertTrue(TimestampFormatter.formatTimestamp("HH-mm").matches("\\d\\d-\\d\\d"));
	}
}
