package imaging;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/** An image held as a grid of square tiles, so large images can be scaled piece by piece. */
public class TileGrid {

	private final BufferedImage[][] tiles;
	private final int tileSize;
	private final int width;
	private final int height;
	private final int type;

	private TileGrid(BufferedImage[][] tiles, int tileSize, int width, int height, int type) {
		this.tiles = tiles;
		this.tileSize = tileSize;
		this.width = width;
		this.height = height;
		this.type = type;
	}

	public static TileGrid of(BufferedImage image, TileLayout layout) {
		return split(image, layout.tileSize);
	}

	public static TileGrid fromImage(BufferedImage image, TileMode mode) {
		return split(image, mode.tileSize);
	}

	private static TileGrid split(BufferedImage image, int size) {
		int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
		int cols = (image.getWidth() + size - 1) / size;
		int rows = (image.getHeight() + size - 1) / size;
		BufferedImage[][] tiles = new BufferedImage[rows][cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int w = Math.min(size, image.getWidth() - c * size);
				int h = Math.min(size, image.getHeight() - r * size);
				tiles[r][c] = image.getSubimage(c * size, r * size, w, h);
			}
		}
		return new TileGrid(tiles, size, image.getWidth(), image.getHeight(), type);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The grid scaled to the given width (height in proportion); smooth selects bicubic instead of bilinear. */
	public TileGrid scaled(int newWidth, boolean smooth) {
		double f = newWidth / (double) width;
		int newHeight = Math.max(1, (int) Math.round(height * f));
		BufferedImage out = new BufferedImage(newWidth, newHeight, type);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, smooth
				? RenderingHints.VALUE_INTERPOLATION_BICUBIC : RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		for (int r = 0; r < tiles.length; r++) {
			for (int c = 0; c < tiles[r].length; c++) {
				int x0 = (int) Math.round(c * tileSize * f);
				int y0 = (int) Math.round(r * tileSize * f);
				int x1 = (int) Math.round((c * tileSize + tiles[r][c].getWidth()) * f);
				int y1 = (int) Math.round((r * tileSize + tiles[r][c].getHeight()) * f);
				g.drawImage(tiles[r][c], x0, y0, x1 - x0, y1 - y0, null);
			}
		}
		g.dispose();
		return split(out, tileSize);
	}

	/** The image cut down to a whole number of tiles of the edge's size (at least one); UNDEFINED leaves it whole. */
	public static BufferedImage crop(BufferedImage image, TileEdge edge) {
		if (edge.size == 0) {
			return image;
		}
		int w = Math.max(edge.size, image.getWidth() / edge.size * edge.size);
		int h = Math.max(edge.size, image.getHeight() / edge.size * edge.size);
		return image.getSubimage(0, 0, Math.min(w, image.getWidth()), Math.min(h, image.getHeight()));
	}

	/** Joins the tiles into one image. */
	public BufferedImage toImage() {
		BufferedImage out = new BufferedImage(width, height, type);
		Graphics2D g = out.createGraphics();
		for (int r = 0; r < tiles.length; r++) {
			for (int c = 0; c < tiles[r].length; c++) {
				g.drawImage(tiles[r][c], c * tileSize, r * tileSize, null);
			}
		}
		g.dispose();
		return out;
	}

	/** Whether every tile of the grid is there. */
	public boolean isLoaded() {
		for (BufferedImage[] row : tiles) {
			for (BufferedImage tile : row) {
				if (tile == null) {
					return false;
				}
			}
		}
		return true;
	}
}
