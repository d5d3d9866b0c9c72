package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgressWindowTest {

	@Test
	void withoutAWindowEachArchiveGetsItsThumbnailInTurn(@TempDir Path dir) throws Exception {
		Archive a = archive(dir, "a.png");
		Archive b = archive(dir, "b.png");

		new ProgressWindow(false, List.of(a, b), true);

		for (Archive archive : List.of(a, b)) {
			File thumb = archive.getIndex().pathFor(null, ImageVariant.NORMAL, ScaleClass.ORIG).toFile();
			assertEquals(1024, ImageIO.read(thumb).getWidth());
		}
	}

	private static Archive archive(Path dir, String name) throws Exception {
		File file = dir.resolve(name).toFile();
		ImageIO.write(new BufferedImage(2048, 1024, BufferedImage.TYPE_INT_RGB), "png", file);
		return new Archive(file.toPath(), null);
	}
}
