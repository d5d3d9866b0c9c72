package unnamed;

import java.time.Instant;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/** Log file lines of a ReportBuilder: time, level and the message with its arguments. */
class FileLogFormatter extends Formatter {

	final ReportBuilder builder;

	FileLogFormatter(ReportBuilder builder) {
		this.builder = builder;
	}

	@Override
	public String format(LogRecord record) {
		return Instant.ofEpochMilli(record.getMillis()) + " " + record.getLevel() + " " + formatMessage(record)
				+ System.lineSeparator();
	}
}
