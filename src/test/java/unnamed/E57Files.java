package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

/** Writes small E57 scan files for the tests: a header page, then the XML section listing scans at their positions. */
final class E57Files {

	private E57Files() {
	}

	static Path write(Path file, double[]... positions) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><e57Root type=\"Structure\"><data3D type=\"Vector\">");
		for (double[] p : positions) {
			xml.append(String.format(Locale.ROOT, "<vectorChild type=\"Structure\"><pose type=\"Structure\"><translation"
					+ " type=\"Structure\"><x type=\"Float\">%s</x><y type=\"Float\">%s</y><z type=\"Float\">%s</z>"
					+ "</translation></pose></vectorChild>", p[0], p[1], p[2]));
		}
		byte[] text = xml.append("</data3D></e57Root>").toString().getBytes(StandardCharsets.UTF_8);
		int pages = 1 + (text.length + 1019) / 1020;
		ByteBuffer out = ByteBuffer.allocate(pages * 1024).order(ByteOrder.LITTLE_ENDIAN);
		out.put("ASTM-E57".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0).putLong(pages * 1024L).putLong(1024)
				.putLong(text.length).putLong(1024);
		for (int i = 0; i < text.length; i += 1020) {
			out.position(1024 * (1 + i / 1020));
			out.put(text, i, Math.min(1020, text.length - i));
		}
		Files.createDirectories(file.getParent());
		return Files.write(file, out.array());
	}
}
