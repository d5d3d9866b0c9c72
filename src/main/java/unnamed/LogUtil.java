package unnamed;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** A second log of the program, for the image batch window. */
public class LogUtil {
	public static final Logger LOGGER = LogManager.getLogger(LogUtil.class);

	public static String stackTraceOf(Throwable e) {
		return Log.stackTrace(e);
	}
}
