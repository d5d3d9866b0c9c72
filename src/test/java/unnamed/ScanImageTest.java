package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScanImageTest {

	private static Path image(Path folder, String name, String metadata) throws Exception {
		Files.createDirectories(folder);
		Path file = folder.resolve(name);
		Files.writeString(folder.resolve(name + ".properties"), metadata);
		return file;
	}

	@Test
	void loadsItsMetadataAndShowsItInColumns(@TempDir Path dir) throws Exception {
		Path file = image(dir.resolve("import/s01"), "scan01.png", "id=S01\noriented=true\nnorthAngle=1.5707963267948966\n");
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
		Files.writeString(dir.resolve("import/s01/scan01.sidecar"), "1 2 3\n1 0 0\n0 1 0\n0 0 1\n");
		ScanImage scan = new ScanImage(file);

		assertEquals(List.of("S01", "scan01", "png", 1.0, 3.0, 90.0, Location.LOC_EXTERNAL),
				List.of(scan.valueOf(FixedColumn.LOC_ID), scan.valueOf(MetaField.FILENAME), scan.valueOf(MetaField.EXTENSION),
						scan.valueOf(MetaField.X), scan.valueOf(MetaField.Z), scan.valueOf(MetaField.NORTH_ANGLE),
						scan.valueOf(FixedColumn.LOC_STATUS)));

		// known columns only: an unknown one stops at the hidden log text
		ColumnAttributes table = new ColumnAttributes("t", List.of("COMMENT", "EDF_INDEX"),
				List.<String[]>of(new String[] { "first floor", "B7" }));
		scan.loadColumns(table.getHeaders(), table, 0);
		assertEquals("first floor", scan.valueOf(PropertyKey2.COMMENT));
		assertEquals("B7", scan.valueOf(EdfField.EDF_INDEX));
	}

	@Test
	void statusFollowsTheFolderItLiesIn(@TempDir Path dir) throws Exception {
		Options options = new Options();
		options.setPath(dir.resolve("doc.options"));
		String[][] cases = { { "publication/raw/a", "LOC_RAW" }, { "publication/b", "PUBLISHED" }, { "de/c", "DE" },
				{ "patches/d", "PATCH" }, { "import/e", "LOC_EXTERNAL" } };
		for (String[] c : cases) {
			Path file = image(dir.resolve(c[0]), "x.png", "");
			Files.writeString(file, "");
			assertEquals(Location.valueOf(c[1]), new ScanImage(file).locationFor(options), c[0]);
		}
		// outside every folder of the options: external, whatever it was before
		ScanImage moved = new ScanImage(Files.writeString(image(dir.resolve("other/g"), "g.png", ""), ""));
		moved.setLocation(Location.PUBLISHED);
		assertEquals(Location.LOC_EXTERNAL, moved.locationFor(options));
		// its file not there yet, its original is: unconverted
		Path file = image(dir.resolve("import/f"), "y.png", "original=y.bmp\n");
		Files.writeString(dir.resolve("import/f/y.bmp"), "");
		assertEquals(Location.UNCONVERTED, new ScanImage(file).locationFor(options));
	}

	@Test
	void convertsItsOriginalIntoItsFile(@TempDir Path dir) throws Exception {
		Path file = image(dir.resolve("import/s02"), "scan02.png", "id=S02\noriginal=scan02.bmp\n");
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "bmp", dir.resolve("import/s02/scan02.bmp").toFile());
		Options options = new Options();
		options.setPath(dir.resolve("doc.options"));
		ScanImage scan = new ScanImage(file);
		scan.setOptions(options);
		assertTrue(scan.hasLocation(Location.UNCONVERTED));

		assertTrue(scan.convertAndSave(new Converter(), new Context()));
		assertNotNull(ImageIO.read(file.toFile()));
		assertTrue(Files.exists(dir.resolve("doc.options")));
		assertEquals(Location.LOC_EXTERNAL, scan.locationFor(null));

		// publishing stops at its hidden log text
		ProgressListener listener = new Context().getListener();
		assertThrows(NullPointerException.class, () -> scan.publish(listener, dir.resolve("publication/s02")));
		scan.setLocation(Location.PUBLISHED);
		assertTrue(scan.publish(listener, dir.resolve("elsewhere")));
	}
}
