package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/** Image reading, writing, converting and scaling. */
public class ImageUtil {

	/** Writes the image in the given format, creating missing folders. */
	public static void write(BufferedImage image, File file, ImageFormat format) throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		BufferedImage out = image;
		if (format == ImageFormat.JPG && image.getColorModel().hasAlpha()) {
			out = convert(image, BufferedImage.TYPE_INT_RGB);
		}
		if (!ImageIO.write(out, format.formatName, file)) {
			throw new IOException("no writer for " + format + ": " + file);
		}
	}

	public static void write(BufferedImage image, java.nio.file.Path file, ImageFormat format) {
		write(image, file.toString(), format);
	}

	/** Writes the image to the named file; a failure is logged. */
	public static void write(BufferedImage image, String file, ImageFormat format) {
		try {
			write(image, new File(file), format);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** The pixel size of an image file, read from its header; null when it is no readable image. */
	public static Dimension readSize(String path) {
		return readSize(new File(path));
	}

	public static Dimension readSize(File file) {
		if (!file.isFile()) {
			return null;
		}
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			if (in == null) {
				return null;
			}
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext()) {
				return null;
			}
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				return new Dimension(reader.getWidth(0), reader.getHeight(0));
			} finally {
				reader.dispose();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** The image in the file; null when it is no readable image. */
	public static BufferedImage load(String file) {
		try {
			return ImageIO.read(new File(file));
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	/** Writes the image in the given format; false (and logged) when that fails. */
	public static boolean save(BufferedImage image, java.nio.file.Path file, ImageFormat format) {
		try {
			write(image, file.toFile(), format);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** Writes the image as a JPEG named NAME.jpg into the folder (created when missing), at the quality (0 to 1; 0: the writer's default). */
	public static boolean save(BufferedImage image, java.nio.file.Path folder, String name, float quality) {
		File file = folder.resolve(name + ImageFormat.JPG.getExtension()).toFile();
		folder.toFile().mkdirs();
		ImageWriter writer = ImageIO.getImageWritersByFormatName(ImageFormat.JPG.formatName).next();
		javax.imageio.ImageWriteParam param = writer.getDefaultWriteParam();
		if (quality > 0) {
			param.setCompressionMode(javax.imageio.ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(quality);
		}
		try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
			writer.setOutput(out);
			writer.write(null, new javax.imageio.IIOImage(convert(image, BufferedImage.TYPE_INT_RGB), null, null), param);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		} finally {
			writer.dispose();
		}
	}

	/**
	 * Cuts the image into square tiles of the given size, row by row, and hands each to the processor with its column
	 * and row; edge tiles are padded to the full size when asked. True when the processor took every tile.
	 */
	public static boolean processTiles(BufferedImage image, int size, boolean pad,
			java.util.function.BiFunction<geom.PointStyle, BufferedImage, Boolean> processor) {
		boolean ok = true;
		for (int row = 0; row * size < image.getHeight(); row++) {
			for (int col = 0; col * size < image.getWidth(); col++) {
				int w = Math.min(size, image.getWidth() - col * size);
				int h = Math.min(size, image.getHeight() - row * size);
				BufferedImage tile = pad ? new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
						: new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = tile.createGraphics();
				g.drawImage(image.getSubimage(col * size, row * size, w, h), 0, 0, null);
				g.dispose();
				ok &= processor.apply(new geom.PointStyle(col, row), tile);
			}
		}
		return ok;
	}

	/** A copy of the image as ARGB ints. */
	public static BufferedImage convert(BufferedImage image) {
		return convert(image, BufferedImage.TYPE_INT_ARGB);
	}

	/** A copy of the image in the given BufferedImage type. */
	public static BufferedImage convert(BufferedImage image, int type) {
		BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), type);
		Graphics2D g = out.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return out;
	}

	/** A copy of the image for showing in a preview panel (which scales it itself), so later changes to the image leave the preview as it was. */
	public static BufferedImage toPreview(BufferedImage image) {
		return convert(image, BufferedImage.TYPE_INT_ARGB);
	}

	/** A new image of the same size in the given type, with the image's pixels drawn on it if asked. */
	public static BufferedImage copyOf(BufferedImage image, boolean withPixels, int type) {
		if (withPixels) {
			return convert(image, type);
		}
		return new BufferedImage(image.getWidth(), image.getHeight(), type);
	}

	/** The image scaled to the given size. */
	public static BufferedImage scale(BufferedImage image, int width, int height) {
		int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
		BufferedImage out = new BufferedImage(Math.max(1, width), Math.max(1, height), type);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, out.getWidth(), out.getHeight(), null);
		g.dispose();
		return out;
	}

	/** The channel's value, 0 to 255, of the RGB colour. */
	public static int channelValue(int rgb, RgbChannel channel) {
		return rgb >> channel.shift & 0xff;
	}

	/** The colour's alpha, 0 to 255. */
	public static int getAlpha(java.awt.Color color) {
		return color.getAlpha();
	}

	/** Saves the image as a PNG file of the given name, to look at while debugging. */
	public static void dump(BufferedImage image, String file) {
		write(image, file, ImageFormat.PNG);
	}

	/** The largest size of the same aspect ratio as width x height that fits in region. */
	public static Dimension fitSize(int width, int height, Dimension region) {
		double scale = Math.min(region.getWidth() / width, region.getHeight() / height);
		return new Dimension((int) Math.round(width * scale), (int) Math.round(height * scale));
	}
}
