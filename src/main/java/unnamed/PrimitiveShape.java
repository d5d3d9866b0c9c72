package unnamed;

/** A box in a frame: half sizes across its x and y axes and along its z axis (the normal), centred on its origin. */
public class PrimitiveShape {
	private final FrameSet frame;
	private final double halfX, halfY, halfZ;

	private PrimitiveShape(FrameSet frame, double halfX, double halfY, double halfZ) {
		this.frame = new FrameSet(frame);
		this.halfX = halfX;
		this.halfY = halfY;
		this.halfZ = halfZ;
	}

	/** The box round the frame's origin, in the document's frame. */
	public static PrimitiveShape build(FrameSet frame, Options options, double halfX, double halfY, double halfZ) {
		return new PrimitiveShape(frame, halfX, halfY, halfZ);
	}

	public boolean contains(double x, double y, double z) {
		return Math.abs(frame.projectX(x, y, z)) <= halfX && Math.abs(frame.projectY(x, y, z)) <= halfY
				&& Math.abs(frame.signedDistance(x, y, z)) <= halfZ;
	}
}
