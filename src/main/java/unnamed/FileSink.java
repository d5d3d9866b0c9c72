package unnamed;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A file that objects write themselves into in binary form. */
public class FileSink implements Closeable {
	private final DataOutputStream stream;

	public FileSink(File file) throws IOException {
		stream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
	}

	public DataOutputStream getStream() {
		return stream;
	}

	@Override
	public void close() throws IOException {
		stream.close();
	}
}
