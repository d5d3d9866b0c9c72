package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

/** Counts of values in bins of equal width from a start value. */
public class Histogram {
	private final int[] counts;
	private final double binWidth, start;

	public Histogram(int bins, double binWidth, double start) {
		counts = new int[Math.max(0, bins)];
		this.binWidth = binWidth;
		this.start = start;
	}

	/** Counts the value in its bin; a value outside the bins is not counted. */
	public void add(double value) {
		int bin = (int) Math.floor((value - start) / binWidth);
		if (bin >= 0 && bin < counts.length) {
			counts[bin]++;
		}
	}

	public int size() {
		return counts.length;
	}

	public int countAt(int bin) {
		return counts[bin];
	}

	public int maxValue() {
		int max = 0;
		for (int c : counts) {
			max = Math.max(max, c);
		}
		return max;
	}

	/** Draws the first bins as bars up to yMax, with red lines at the marked bins, into an image file (JPG). */
	public void writeImage(int bins, int yMax, String file, List<Integer> marks) {
		int barWidth = 4, height = 200;
		BufferedImage image = new BufferedImage(Math.max(1, bins * barWidth), height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		for (int i = 0; i < Math.min(bins, counts.length); i++) {
			int h = yMax <= 0 ? 0 : counts[i] * height / yMax;
			g.fillRect(i * barWidth, height - h, barWidth - 1, h);
		}
		g.setColor(Color.RED);
		for (int mark : marks) {
			g.drawLine(mark * barWidth, 0, mark * barWidth, height);
		}
		g.dispose();
		ImageUtil.write(image, file, ImageFormat.JPG);
	}
}
