package unnamed;

import java.util.List;

/** What a set of scan files gives together. */
public class FileSession {

	/** The box around the positions of the scans the files list; empty when they list none. */
	public static Bounds merge(List<FileArchive> archives) {
		Bounds box = new Bounds();
		for (FileArchive archive : archives) {
			for (ScanResult scan : archive.getScans()) {
				String[] xyz = scan.getPose().trim().split("\\s+");
				if (xyz.length == 3) {
					box.extend(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
				}
			}
		}
		return box;
	}
}
