package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BatchImageExporterTest {

	private static File image(Path file, int width, int height) throws Exception {
		Files.createDirectories(file.getParent());
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
		return file.toFile();
	}

	@Test
	void runFindsTheFoldersArchivesAndRefusesWrongArguments(@TempDir Path dir) throws Exception {
		BatchImageExporter exporter = new BatchImageExporter();
		assertThrows(ExportException.class, () -> exporter.run());
		assertThrows(ExportException.class, () -> exporter.run(dir.resolve("none").toString()));
		assertThrows(ExportException.class, () -> exporter.run(dir.toString()));
		image(dir.resolve("site/hall.png"), 20, 10);
		exporter.run(dir.toString());
		assertTrue(exporter.hasItems());
		// the output folder's name and the log patterns are hidden: exporting all stops at the first log line
		assertThrows(NullPointerException.class, () -> exporter.exportAll("tiles"));
	}

	@Test
	void aLayerIsCutInto512PixelTiles(@TempDir Path dir) throws Exception {
		Archive archive = new Archive(image(dir.resolve("hall.png"), 1100, 600).toPath(), null);
		assertTrue(archive.isMinimal());
		Path out = Files.createDirectories(dir.resolve("tiles"));
		assertTrue(new BatchImageExporter().exportFormat(archive, ContentState.IMAGE, out));
		try (Stream<Path> files = Files.list(out)) {
			assertEquals(List.of("h_0_0.png", "h_0_1.png", "h_1_0.png", "h_1_1.png", "h_2_0.png", "h_2_1.png"),
					files.map(p -> p.getFileName().toString()).sorted().toList());
		}
		BufferedImage corner = ImageIO.read(out.resolve("h_2_1.png").toFile());
		assertEquals(List.of(512, 512), List.of(corner.getWidth(), corner.getHeight()));

		assertThrows(IllegalArgumentException.class, () -> new BatchImageExporter().exportFormat(archive, ContentState.o, out));
		image(dir.resolve("hall.o"), 10, 10);
		assertFalse(archive.isMinimal());
		assertTrue(new BatchImageExporter().exportFormat(archive, ContentState.o, null));
	}
}
