package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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

	private final List<ScanResult> scans = new ArrayList<>();

	/**
	 * Opens a scan file (E57: a 48-byte header, then pages that each end in a checksum, with an XML section that lists
	 * the scans): the scans it lists, each at the translation of its pose. A file that is not one lists no scans.
	 *
	 * @param blackWhite whether colours are read as black and white; the scans' list does not depend on it
	 */
	public static FileArchive open(java.io.File file, boolean blackWhite) {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] head = new byte[48];
			in.readFully(head);
			ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
			if (!"ASTM-E57".equals(new String(head, 0, 8, StandardCharsets.US_ASCII))) {
				return new FileArchive(file, null);
			}
			long xmlOffset = b.getLong(24);
			int xmlLength = (int) b.getLong(32);
			FileArchive archive = new FileArchive(file, new Header((int) b.getLong(40)));
			byte[] xml = archive.read(in, xmlOffset, xmlLength);
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml)).getDocumentElement();
			NodeList data3D = root.getElementsByTagName("data3D");
			if (data3D.getLength() > 0) {
				for (org.w3c.dom.Node n = data3D.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						archive.scans.add(new ScanResult(poseOf((Element) n)));
					}
				}
			}
			return archive;
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
			return new FileArchive(file, null);
		}
	}

	// reads length logical bytes from the physical offset, leaving out the checksum that ends each page
	private byte[] read(RandomAccessFile in, long physical, int length) throws IOException {
		int page = header.streamParameter;
		byte[] out = new byte[length];
		for (int done = 0; done < length;) {
			int n = (int) Math.min(length - done, page - 4 - physical % page);
			in.seek(physical);
			in.readFully(out, done, n);
			done += n;
			physical += n + 4;
		}
		return out;
	}

	// the translation of the scan's pose as "x y z"; "" when it has none
	private static String poseOf(Element scan) {
		NodeList t = scan.getElementsByTagName("translation");
		if (t.getLength() == 0) {
			return "";
		}
		Element translation = (Element) t.item(0);
		StringBuilder text = new StringBuilder();
		for (String axis : new String[] { "x", "y", "z" }) {
			NodeList v = translation.getElementsByTagName(axis);
			double value = v.getLength() == 0 ? 0 : Double.parseDouble(v.item(0).getTextContent().trim());
			text.append(text.length() == 0 ? "" : " ").append(String.format(Locale.ROOT, "%.3f", value));
		}
		return text.toString();
	}

	/** The scans the file lists, in its order. */
	public List<ScanResult> getScans() {
		return scans;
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
