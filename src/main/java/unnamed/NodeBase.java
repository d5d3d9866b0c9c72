package unnamed;

/** Flags of the node tree that steer its walks: Y is clear and Z set until they are changed. */
public class NodeBase {
	private static int flags = 2;

	public static int flagY() {
		return flags & 1;
	}

	public static int flagZ() {
		return flags & 2;
	}
}
