/*
 * Holds one exported tile: the archive it came from, its tile state, its image and the exporter
 * that made it. The constructor rejects a state whose isValid is false. fileName builds the tile's
 * name from Settings3.nameFor plus a suffix, and toString adds the archive name and state for log
 * messages.
 */
package unnamed;

import java.awt.image.BufferedImage;

class ExportTask {

	final Archive      item;
	final ContentState format;
	final BufferedImage image;
	final   BatchImageExporter owner;
	private static final String nameFormat;

	// decodes the packed name format
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 89;
					break;
				case 3:
					mask = 57;
					break;
				case 4:
					mask = 47;
					break;
				case 5:
					mask = 46;
					break;
				default:
					mask = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ (42 ^ mask));
			i++;
		}
		nameFormat = new String(chars).intern();
	}

	public ExportTask(BatchImageExporter owner, Archive frame, ContentState format, BufferedImage image) {
		this.owner = owner;
		// An invalid state throws an IllegalArgumentException with no message.
		if (!format.isValid()) {
			throw new IllegalArgumentException();
		}
		this.item = frame;
		this.format = format;
		this.image = image;
	}

	public String fileName() {
		// The state is rebuilt from only its dx and dy offsets, so the suffix depends on those two
		// values alone.
		var format2 = ContentState.of(format.dx(), format.dy());
		String name = Settings3.nameFor(format, "", false).trim();
		return name + format2.suffix();
	}

	@Override
	public String toString() {
		// nameFormat receives three arguments in this order: archive name, state, file name.
		return String.format(nameFormat, item.getName(), format, fileName());
	}

}
