package unnamed;

import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPopupMenu;

/** The program's debug log: timestamped lines written to the program's log at debug level. */
public class DebugLog {

	/** The largest size of a text area showing log or message text. */
	public static final Dimension maxSize = new Dimension(800, 600);

	private static final DebugLog instance = new DebugLog();

	/** The context menu open on the log's view, if any; it clears this when it closes. */
	JPopupMenu popupMenu;

	public static DebugLog getInstance() {
		return instance;
	}

	/** The parts as one line, after the time. */
	public String format(Object... parts) {
		StringBuilder line = new StringBuilder(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()));
		for (Object part : parts) {
			line.append(' ').append(part);
		}
		return line.toString();
	}

	public void write(String line) {
		Log.logger.debug(line);
	}

	public void debug(String line) {
		write(line);
	}
}
