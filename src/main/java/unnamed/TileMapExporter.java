package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * Writes the maps of a map document (an image file), with the batch tool's settings read when it is made: its z-map
 * (NAME.png_main: a square of the z-map size in grey) and its tile image (NAME.png_extra: a square of the tile image
 * size). Existing maps are replaced only when overwrite is on.
 */
public class TileMapExporter {
	public final Archive document;
	private final int start;
	private final int step;
	private final float offset;
	private final double threshold;
	private final int tileImageSize;
	private final int zmapSize;
	private final boolean overwrite;

	public TileMapExporter(BatchToolFrame frame, Archive document) {
		this.document = document;
		start = (Integer) frame.sp_autoZStart.getValue();
		step = (Integer) frame.sp_autoZStep.getValue();
		offset = Float.parseFloat(frame.txtOffset.getText());
		threshold = ((Number) BatchToolFrame.sp_threshold.getValue()).doubleValue();
		tileImageSize = (Integer) frame.sp_tileImageSize.getValue();
		zmapSize = (Integer) frame.sp_zmapSize.getValue();
		overwrite = frame.cbOverwrite.isSelected();
	}

	/**
	 * Writes the z-map and the tile image. In levels, a grey value g (0 to 1) becomes the level start + step *
	 * floor(g / threshold) + offset; else g * 255 + offset; both kept within 0 to 255.
	 */
	void export(boolean inLevels) {
		BufferedImage map = scaled(zmapSize, BufferedImage.TYPE_BYTE_GRAY);
		for (int y = 0; y < zmapSize; y++) {
			for (int x = 0; x < zmapSize; x++) {
				double g = map.getRaster().getSample(x, y, 0) / 255.0;
				double z = (inLevels ? start + step * Math.floor(g / threshold) : g * 255) + offset;
				map.getRaster().setSample(x, y, 0, (int) Math.max(0, Math.min(255, Math.round(z))));
			}
		}
		write(EntryFlag.PNG_MAIN, map);
		writeTileImage();
	}

	void writeTileImage() {
		write(EntryFlag.PNG_EXTRA, scaled(tileImageSize, BufferedImage.TYPE_INT_RGB));
	}

	void remove() {
		try {
			Files.deleteIfExists(document.getIndex().getPath(EntryFlag.PNG_MAIN));
			Files.deleteIfExists(document.getIndex().getPath(EntryFlag.PNG_EXTRA));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private BufferedImage scaled(int size, int type) {
		try {
			BufferedImage image = ImageIO.read(document.getPath().toFile());
			BufferedImage out = new BufferedImage(size, size, type);
			Graphics2D g = out.createGraphics();
			g.drawImage(image, 0, 0, size, size, null);
			g.dispose();
			return out;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void write(EntryFlag entry, BufferedImage image) {
		Path file = document.getIndex().getPath(entry);
		try {
			if (overwrite || !Files.exists(file)) {
				ImageIO.write(image, "png", file.toFile());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
