package unnamed;

import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.Map;

/** Where and how an object writes itself: the stream, settings, a comment, a flag, a path and extra properties. */
public class WriteOptions {
	private DataOutputStream stream;
	private Settings settings;
	private String comment;
	private boolean flag;
	private Path path;
	private Map<?, ?> properties;

	public WriteOptions withStream(DataOutputStream stream) {
		this.stream = stream;
		return this;
	}

	public WriteOptions withSettings(Settings settings) {
		this.settings = settings;
		return this;
	}

	public WriteOptions withComment(String comment) {
		this.comment = comment;
		return this;
	}

	public WriteOptions withFlag(boolean flag) {
		this.flag = flag;
		return this;
	}

	public WriteOptions withPath(Path path) {
		this.path = path;
		return this;
	}

	public WriteOptions withProperties(Map<?, ?> properties) {
		this.properties = properties;
		return this;
	}

	public DataOutputStream getStream() {
		return stream;
	}
}
