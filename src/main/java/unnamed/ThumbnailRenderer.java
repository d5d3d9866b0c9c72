package unnamed;

import imaging.TileGrid;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

import loading.ParserFactory;

/** Renders thumbnails: as a list cell of a ThumbnailBrowser, or into an image. */
public class ThumbnailRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	final ThumbnailBrowser browser;

	public ThumbnailRenderer(ThumbnailBrowser browser) {
		this.browser = browser;
	}

	/** The file's name with its cached thumbnail, or the browser's placeholder text while there is none. */
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		File file = (File) value;
		BufferedImage image = ThumbnailBrowser.imageCache.get(ParserFactory.FileKeyFactory.create(file).toString());
		setIcon(image != null ? new ImageIcon(image) : null);
		setText(image != null ? file.getName() : ThumbnailBrowser.placeholderLabel.getText());
		setVerticalTextPosition(BOTTOM);
		setHorizontalTextPosition(CENTER);
		return this;
	}

	/**
	 * Renders the grid into a square-bounded thumbnail.
	 * @param size longest side of the result (FULL: the whole image fits inside)
	 * @param minScale smallest scale factor used, however large the image
	 * @param sharpen amount of sharpening applied after scaling (0 = none)
	 * @param steps at most this many halvings before the last scale step
	 * @param gray render in grey levels
	 */
	public static BufferedImage render(TileGrid grid, int size, double minScale, double sharpen, int steps,
			boolean gray, FitMode fit) {
		double scale = Math.max(minScale, size / (double) Math.max(grid.getWidth(), grid.getHeight()));
		int targetWidth = Math.max(1, (int) Math.round(grid.getWidth() * scale));
		TileGrid current = grid;
		for (int i = 0; i < steps && current.getWidth() / 2 > targetWidth; i++) {
			current = current.scaled(current.getWidth() / 2, false);
		}
		BufferedImage image = current.scaled(targetWidth, true).toImage();
		if (sharpen > 0) {
			float a = (float) sharpen;
			float[] k = { 0, -a, 0, -a, 1 + 4 * a, -a, 0, -a, 0 };
			BufferedImage rgb = ImageUtil.convert(image, BufferedImage.TYPE_INT_RGB);
			image = new ConvolveOp(new Kernel(3, 3, k), ConvolveOp.EDGE_NO_OP, null).filter(rgb, null);
		}
		if (gray) {
			image = ImageUtil.convert(image, BufferedImage.TYPE_BYTE_GRAY);
		}
		return image;
	}
}
