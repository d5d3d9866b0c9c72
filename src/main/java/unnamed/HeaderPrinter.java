package unnamed;

import java.util.Map;

/**
 * Adds MainWindow2's colour header to its log: counts the entries of each colour of its tree in the map, then writes a
 * line per colour, "R G B count", and the header line under them.
 */
class HeaderPrinter implements Runnable {
	private final MainWindow2 window;
	private final Map<Integer, Integer> counts;
	private final String headerLine;

	HeaderPrinter(MainWindow2 window, Map<Integer, Integer> counts, String headerLine) {
		this.window = window;
		this.counts = counts;
		this.headerLine = headerLine;
	}

	@Override
	public void run() {
		window.tree.getRoot().traverseAll(node -> {
			node.iterator().forEachRemaining(entry -> counts.merge(entry.getColor(), 1, Integer::sum));
			node.finishNode();
			return true;
		});
		StringBuilder text = new StringBuilder();
		counts.forEach((rgb, count) -> text.append(ImageUtil.channelValue(rgb, RgbChannel.RED)).append(' ')
				.append(ImageUtil.channelValue(rgb, RgbChannel.GREEN)).append(' ')
				.append(ImageUtil.channelValue(rgb, RgbChannel.BLUE)).append(' ').append(count).append('\n'));
		window.logArea.append(text.append(headerLine).append('\n').toString());
	}
}
