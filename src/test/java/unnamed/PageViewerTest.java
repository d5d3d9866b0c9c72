package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geom.Point2;

class PageViewerTest {

	@Test
	void aPointClickedOnTheImageIsSavedWithTheEntry(@TempDir Path dir) throws Exception {
		PageViewer page = new PageViewer();
		ItemRecord3 entry = new ItemRecord3();
		entry.rightPath = "right.png";
		entry.hasCoords = true;
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		entry.leftMarker = new ImageHolder(image);
		entry.leftMarker.setPoint(new Point2(100, 50));
		entry.rightMarker = new ImageHolder(image);
		entry.rightMarker.setPoint(new Point2(7, 8));
		page.entries.add(entry);

		EventQueue.invokeAndWait(() -> {
			ImagePanel panel = new ImagePanel(image, null, null);
			panel.setPage(page);
			panel.setMarker(0, entry.leftMarker, false);
			panel.setSize(400, 200);
			panel.paint(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 40, 1, false));
		});
		Path coords = dir.resolve("coords.txt");
		page.saveCoordinates(coords.toString());

		assertEquals("right.png10.0 20.07.0 8.0", Files.readAllLines(coords).get(0));
	}
}
