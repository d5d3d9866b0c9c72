package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import geom.Matrix;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import patch.AppSettings;
import patch.DemoFeature;
import patch.PatchParams;

class AbstractClRendererTest {

	private static AbstractClRenderer renderer() {
		return new AbstractClRenderer() {
			@Override
			protected Options getBuffers() {
				return null;
			}

			@Override
			protected int getKernelSize() {
				return 0;
			}

			@Override
			public boolean hasOutput() {
				return true;
			}
		};
	}

	@Test
	void initializeTakesTheViewAndStopsWithoutItsProgram() {
		AbstractClRenderer renderer = renderer();
		Matrix view = new Matrix();
		BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_INT_ARGB);
		ScanResult result = renderer.initialize(view, new ScanResult(image, image, null, PublishResult.UNKNOWN));
		assertSame(view, renderer.getViewTransform());
		// the program source is a hidden string, so the build fails before any buffer is made
		assertEquals(PublishResult.COMPILE_FAILED, result.getStatus());
	}

	@Test
	void featureProfileScalesThePixelAngle() {
		AbstractClRenderer renderer = renderer();
		float focal = AbstractClRenderer.computeFocalScale(360);
		assertEquals(focal, renderer.updateScale(360), 1e-9);
		AppSettings.getInstance().apply(new PatchParams(DemoFeature.DEMO_PATCH), false);
		try {
			assertEquals(focal / 0.5, renderer.updateScale(360), 1e-6);
		} finally {
			AppSettings.getInstance().reset();
		}
	}
}
