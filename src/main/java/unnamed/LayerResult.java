package unnamed;

import java.util.List;

/** One scanned layer beyond an item's end: where it starts, how far the item goes on in it, and the axis points traced. */
public class LayerResult {
	private final FrameSet frame;
	private final double offset, advance, step;
	private final int count, index;
	public final List<PathHit> hits;

	public LayerResult(FrameSet frame, double offset, double advance, double step, int count, int index, List<PathHit> hits) {
		this.frame = frame;
		this.offset = offset;
		this.advance = advance;
		this.step = step;
		this.count = count;
		this.index = index;
		this.hits = hits;
	}

	public FrameSet frame() {
		return frame;
	}

	/** How far the layer starts beyond the end. */
	public double offset() {
		return offset;
	}

	/** How far the item goes on in the layer. */
	public double advance() {
		return advance;
	}

	public double step() {
		return step;
	}

	/** The number of steps the layer has, and the one at which the item stops. */
	public int count() {
		return count;
	}

	public int index() {
		return index;
	}
}
