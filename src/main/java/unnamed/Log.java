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

	private static final java.util.concurrent.atomic.AtomicLong ids = new java.util.concurrent.atomic.AtomicLong();

	/** A new id, counting from 1 in each run. */
	public static long nextId() {
		return ids.incrementAndGet();
	}

	/** Names the program's logger. */
	public static void init(String name) {
		logger = LogManager.getLogger(name);
		LOGGER = logger;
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

	public static void configure(String name) {
		init(name);
	}

	public static void setFile(Path file) {
		init(file);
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

	/** Logs the message at trace level. */
	public static void trace(String message) {
		logger.trace(message);
	}

	public static String trace(Throwable e) {
		return stackTrace(e);
	}

	public static String stackTraceToString(Throwable e) {
		return stackTrace(e);
	}

	public static String formatException(Throwable e) {
		return stackTrace(e);
	}

	/** The current time in milliseconds, as a start mark for logElapsed. */
	public static String formatElapsed(long milliseconds) {
		return DialogUtils.formatDuration(milliseconds);
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	/** Logs the message with the milliseconds passed since start. */
	public static void logElapsed(String message, long start) {
		logger.info(message + (now() - start) + " ms");
	}

	/** Writes out what the log's file appenders still hold. */
	public static void flush() {
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		for (org.apache.logging.log4j.core.Appender a : ctx.getConfiguration().getAppenders().values()) {
			if (a instanceof org.apache.logging.log4j.core.appender.AbstractOutputStreamAppender) {
				((org.apache.logging.log4j.core.appender.AbstractOutputStreamAppender<?>) a).getManager().flush();
			}
		}
	}

	/** The time since the given System.currentTimeMillis() value, e.g. "1234 ms". */
	public static String elapsedSince(long startMillis) {
		return (System.currentTimeMillis() - startMillis) + " ms";
	}

	public static void info(String message) {
		logger.info(message);
	}

	/** The exception's message, or its class name where it has none. */
	public static String getMessage(Throwable e) {
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}

	/** Writes the log to the file too, at the given level; returns the file. */
	public static Path configure(Path file, org.apache.logging.log4j.Level level) {
		init(file);
		org.apache.logging.log4j.core.config.Configurator.setRootLevel(level);
		return file;
	}

	/** Logs how long ago (in ms) the given start time lies, with the message. */
	public static void timing(String message, long startMillis) {
		logger.debug(message + " " + (System.currentTimeMillis() - startMillis) + " ms");
	}

	/** When the step being timed began (System.currentTimeMillis()). */
	public static long startTime = now();

	/** Names the logger after the application and writes the log to NAME.log in the folder at the level; the file. */
	public static Path configure(Path directory, String name, org.apache.logging.log4j.Level level) {
		init(name);
		return configure(directory.resolve(name + ".log"), level);
	}
}
