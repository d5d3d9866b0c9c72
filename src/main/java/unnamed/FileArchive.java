package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Data files on disk together with the side files written next to them; an open one is a paged scan file (E57). */
public class FileArchive {

	/** The page size of a scan file: each page ends in a 4-byte checksum. */
	public static final int PAGE_SIZE = 1024;

	/** What the file's header tells: the page size its stream is read with. */
	public static class Header {
		public final int streamParameter;

		public Header(int pageSize) {
			this.streamParameter = pageSize;
		}
	}

	public final Header header;
	private final java.io.File source;

	public FileArchive(java.io.File source, Header header) {
		this.source = source;
		this.header = header;
	}

	public java.io.File getSource() {
		return source;
	}

	/** Parses an offset given as decimal text; a physical one (pages with checksums) is turned into the logical one. */
	public static long parseOffset(String text, String what, boolean physical) {
		long offset;
		try {
			offset = Long.parseLong(text.trim());
		} catch (RuntimeException e) {
			throw new IllegalArgumentException(what + ": " + text, e);
		}
		if (physical) {
			offset -= (offset / PAGE_SIZE) * 4L;
		}
		return offset;
	}

	/** Deletes the file's side files (file.bak, file.info) and, when asked, the file itself. */
	public static void delete(Path file, boolean withFile) throws IOException {
		Files.deleteIfExists(file.resolveSibling(file.getFileName() + ".bak"));
		Files.deleteIfExists(file.resolveSibling(file.getFileName() + ".info"));
		if (withFile) {
			Files.deleteIfExists(file);
		}
	}
}
