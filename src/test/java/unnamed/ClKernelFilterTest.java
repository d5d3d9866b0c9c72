package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import imaging.ImageSize;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClKernelFilterTest {

	@Test
	void blankImageIsAnEmptyPairOfTheAskedSize() {
		ClKernelFilter filter = new ClKernelFilter(null, new Options());
		ScanResult blank = filter.createBlankImage(new ImageSize(64, 32));
		assertTrue(blank.isOk());
		assertEquals(64, blank.getImage().getWidth());
		assertEquals(32, blank.getSize().getHeight());
		assertNotSame(blank.getImage(), blank.getSize());
		assertEquals(0, blank.getImage().getRGB(10, 10));
		assertEquals(BufferedImage.TYPE_INT_ARGB, blank.getSize().getType());
		ScanResult byDefault = filter.createBlankImage(null);
		assertEquals(ImageSize.defaultDim.getWidth(), byDefault.getImage().getWidth());
	}

	@Test
	void renderStopsWithTheStatusOfAProgramThatDoesNotBuild() {
		ClKernelFilter filter = new ClKernelFilter(null, new Options());
		List<Float> progress = new ArrayList<>();
		ScanResult result = filter.apply(null, new ImageSize(16, 8), p -> progress.add(p));
		// the kernel program's name is a hidden string, so no program builds
		assertEquals(PublishResult.COMPILE_FAILED, result.getStatus());
		assertNull(result.getImage());
		assertEquals(List.of(0.0f), progress);
	}
}
