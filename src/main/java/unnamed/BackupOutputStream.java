package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPOutputStream;

/** Writes a file anew, keeping its former content as file.bak; compressed when the mode is GZIP. */
public class BackupOutputStream extends FilterOutputStream {

	public BackupOutputStream(File file, int streamMode, int streamOption) throws IOException {
		super(open(file, streamMode, streamOption));
	}

	private static OutputStream open(File file, int streamMode, int level) throws IOException {
		if (file.exists()) {
			Files.copy(file.toPath(), new File(file.getPath() + ".bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		OutputStream out = new FileOutputStream(file);
		if (streamMode == FileInfo.GZIP) {
			out = new GZIPOutputStream(out) {
				{
					def.setLevel(level);
				}
			};
		}
		return out;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}
}
