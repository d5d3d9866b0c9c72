package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.layout.PatternLayout;

/** The program's log: one log4j logger under several names, plus stack trace helpers. */
public class Log {

	public static Logger logger = LogManager.getLogger(Log.class);
	public static Logger LOGGER = logger;
	public static Logger u = logger;

	/** Names the program's logger. */
	public static void init(String name) {
		logger = LogManager.getLogger(name);
		LOGGER = logger;
		u = logger;
	}

	/** Also writes the log to the given file. */
	public static void init(Path file) {
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		Configuration config = ctx.getConfiguration();
		PatternLayout layout = PatternLayout.newBuilder().withPattern("%d %-5p %m%n").withConfiguration(config).build();
		FileAppender appender = FileAppender.newBuilder().setName(file.toString()).withFileName(file.toString())
				.setLayout(layout).setConfiguration(config).build();
		appender.start();
		config.addAppender(appender);
		config.getRootLogger().addAppender(appender, null, null);
		ctx.updateLoggers();
	}

	public static void init(Path file, String name) {
		init(name);
		init(file);
	}

	public static String stackTrace(Throwable e) {
		StringWriter out = new StringWriter();
		e.printStackTrace(new PrintWriter(out));
		return out.toString();
	}

	public static String describe(Throwable e) {
		return stackTrace(e);
	}

	public static String describe(Throwable e, String message) {
		return message + "\n" + stackTrace(e);
	}

	public static String format(Throwable e) {
		return stackTrace(e);
	}

	public static String getStackTrace(Throwable e) {
		return stackTrace(e);
	}

	public static String stackTraceOf(Throwable e) {
		return stackTrace(e);
	}

	public static String trace(Throwable e) {
		return stackTrace(e);
	}
}
