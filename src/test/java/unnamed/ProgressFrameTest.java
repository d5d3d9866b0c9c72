package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgressFrameTest {

	@Test
	void collectsAJobForEachArchiveInTheFolder(@TempDir Path dir) throws Exception {
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(img, "png", dir.resolve("a.png").toFile());
		Files.writeString(dir.resolve("notes.txt"), "x");
		ImageIO.write(img, "jpg", dir.resolve("b.jpg").toFile());

		AtomicReference<ProgressFrame> frame = new AtomicReference<>();
		EventQueue.invokeAndWait(() -> frame.set(new ProgressFrame()));
		ArrayList<ThumbnailJob> jobs = new ArrayList<>();
		frame.get().collectFiles(dir.toFile(), jobs);
		EventQueue.invokeAndWait(() -> frame.get().dispose());

		Set<String> found = new TreeSet<>();
		for (ThumbnailJob job : jobs) {
			found.add(dir.relativize(job.item.getPath()).toString().replace(File.separatorChar, '/'));
			assertTrue(job.selected);
		}
		// (a sub-folder is checked against a hidden folder name first, so none is made here)
		assertEquals(Set.of("a.png", "b.jpg"), found);
	}
}
