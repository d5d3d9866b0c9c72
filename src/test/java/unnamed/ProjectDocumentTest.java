package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectDocumentTest {

	private static ItemRecord3 page(Path dir, String name) throws Exception {
		File file = dir.resolve(name + ".png").toFile();
		ImageIO.write(new BufferedImage(10000, 2, BufferedImage.TYPE_INT_RGB), "png", file);
		ItemRecord3 page = new ItemRecord3();
		page.path = file.getPath();
		page.name = name;
		return page;
	}

	@Test
	void choosingARowOfThePageTableShowsThatPageWithItsMarker(@TempDir Path dir) throws Exception {
		ProjectDocument document = new ProjectDocument();
		ArrayList<ItemRecord3> pages = new ArrayList<>();
		pages.add(page(dir, "a"));
		pages.add(page(dir, "b"));
		document.pages = pages;
		EventQueue.invokeAndWait(() -> {
			document.canvas = new ImagePanel(null);
			document.titleBar = new DockableView(new bibliothek.util.Path("view"), null);
			document.refreshTree(pages);
			assertEquals(2, document.treeTable.getRowCount());
			document.treeTable.getSelectionModel().setSelectionInterval(1, 1);
		});
		assertSame(pages.get(1), document.currentPage);
		assertNotNull(document.canvas.getImage());
		assertSame(pages.get(1).marker, document.canvas.getMarker(0));
		assertEquals(5000, pages.get(1).marker.getPoint().x, 0.5);

		// a page narrower than the scaling limit is shown at its own size
		File small = dir.resolve("small.png").toFile();
		ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "png", small);
		ItemRecord3 smallPage = new ItemRecord3();
		smallPage.path = small.getPath();
		EventQueue.invokeAndWait(() -> document.showPage(smallPage, false));
		assertEquals(100, document.canvas.getImage().getWidth());
	}
}
