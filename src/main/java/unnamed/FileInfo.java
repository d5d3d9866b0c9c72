package unnamed;

/** How a data file is stored: plain or gzip-compressed, and its lengths. */
public class FileInfo {

	public static final int PLAIN = 0;
	public static final int GZIP = 1;

	/** PLAIN or GZIP */
	public int streamMode = PLAIN;
	/** compression level used when the file is written GZIP */
	public int streamOption = java.util.zip.Deflater.DEFAULT_COMPRESSION;
	/** length of the (uncompressed) content */
	public long contentLength;
	/** length of the file on disk */
	public long fileLength;
}
