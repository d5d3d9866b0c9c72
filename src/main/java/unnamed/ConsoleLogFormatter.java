package unnamed;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/** Console lines of a ReportBuilder: the message with its arguments, ended by the given line break. */
class ConsoleLogFormatter extends Formatter {

	final ReportBuilder builder;
	private final String newLine;

	ConsoleLogFormatter(ReportBuilder builder, String newLine) {
		this.builder = builder;
		this.newLine = newLine;
	}

	@Override
	public String format(LogRecord record) {
		return formatMessage(record) + newLine;
	}
}
