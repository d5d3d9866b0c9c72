package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThumbnailJobTest {

	@Test
	void processWritesA1024PixelThumbnailNextToTheArchive(@TempDir Path dir) throws Exception {
		File source = dir.resolve("scan.png").toFile();
		ImageIO.write(new BufferedImage(3000, 1500, BufferedImage.TYPE_INT_RGB), "png", source);
		Archive archive = new Archive(source.toPath(), null);

		new ThumbnailJob(archive).process();

		File thumb = archive.getIndex().pathFor(null, ImageVariant.NORMAL, ScaleClass.ORIG).toFile();
		BufferedImage written = ImageIO.read(thumb);
		assertEquals(1024, written.getWidth());
		assertEquals(512, written.getHeight());
	}

	@Test
	void processSkipsAnArchiveThatIsNotOnDisk(@TempDir Path dir) {
		new ThumbnailJob(new Archive(dir.resolve("missing.png"), null)).process();
		assertEquals(0, dir.toFile().list().length);
	}
}
