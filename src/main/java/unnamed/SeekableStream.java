package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/** Reads the logical bytes of a paged file: each page's last 4 bytes are a checksum and are skipped. */
public class SeekableStream extends InputStream {
	private final RandomAccessFile file;
	private final int pageSize;
	private final int dataSize;
	private long position;

	public SeekableStream(File source, int pageSize) throws FileNotFoundException {
		this.file = new RandomAccessFile(source, "r");
		this.pageSize = pageSize;
		this.dataSize = pageSize - 4;
	}

	/** Goes to the logical offset. */
	public void seek(long offset) {
		position = offset;
	}

	@Override
	public int read() throws IOException {
		byte[] one = new byte[1];
		return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		int inPage = (int) (position % dataSize);
		file.seek(position / dataSize * pageSize + inPage);
		int n = file.read(b, off, Math.min(len, dataSize - inPage));
		if (n > 0) {
			position += n;
		}
		return n;
	}

	@Override
	public void close() throws IOException {
		file.close();
	}
}
