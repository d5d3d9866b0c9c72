package unnamed;

/** Facts about how the program runs. */
public class Environment {

	/** Running from the build tree (the classes lie in a folder, not in a jar). */
	public static boolean isDevelopment() {
		return Environment.class.getProtectionDomain().getCodeSource() != null
				&& !Environment.class.getProtectionDomain().getCodeSource().getLocation().getPath().endsWith(".jar");
	}

	/** Running as the installed program: from its jar. */
	public static boolean isBundled() {
		return !isDevelopment();
	}

	/** The debug feature is switched on. */
	public static boolean isDebug() {
		return FeatureFlag.DebugMode.isEnabled();
	}

	/** The extended feature set is switched on. */
	public static boolean isExtendedMode() {
		return Feature.MY4D_EXTENDED.isEnabled();
	}

	/** Lines on this system end with a line feed. */
	public static boolean usesLineFeed() {
		return System.lineSeparator().endsWith("\n");
	}

	/** A user sits at the program's console. */
	public static boolean isInteractive() {
		return System.console() != null;
	}

	/** A camera mode needs a screen to show the view on. */
	public static boolean allowsCameraMode() {
		return !java.awt.GraphicsEnvironment.isHeadless();
	}

	/** Informational lines are not logged. */
	public static boolean isQuiet() {
		return !Log.logger.isInfoEnabled();
	}

	/**
	 * The points of the elements that lie in one of the shapes (patch.Wrapper), thinned to one per cell of the given size
	 * among the cells that hold at least minCount of them.
	 */
	public static java.util.List<FileEntry2> collectCandidates(java.util.List<?> shapes, java.util.List<SceneElement> elements,
			java.util.List<ItemSpec> specs, Options options, boolean grouped, int depth, Object parent, int level,
			java.util.function.Function<Node, Node> nodes, java.util.Map<FileNode, FileNode> overrides, double cell, int minCount) {
		java.util.List<FileEntry2> inside = new java.util.ArrayList<>();
		for (SceneElement element : elements) {
			for (FileEntry2 p : element.getPoints()) {
				for (Object shape : shapes) {
					if (((patch.Wrapper) shape).contains(p)) {
						inside.add(p);
						break;
					}
				}
			}
		}
		return thin(inside, cell, minCount);
	}

	/** The points of the elements within the radius of the centre, thinned as collectCandidates thins them. */
	public static java.util.List<FileEntry2> collectCandidatesNear(geom.Vector33 center, Options options, double radius, Object parent,
			java.util.List<SceneElement> elements, java.util.List<ItemSpec> specs, boolean grouped, int depth,
			java.util.function.Function<Node, Node> nodes, int minCount, java.util.Map<FileNode, FileNode> overrides) {
		java.util.List<FileEntry2> near = new java.util.ArrayList<>();
		for (SceneElement element : elements) {
			for (FileEntry2 p : element.getPoints()) {
				if (center.distance(p.position()) <= radius) {
					near.add(p);
				}
			}
		}
		return thin(near, radius / 50, minCount);
	}

	private static java.util.List<FileEntry2> thin(java.util.List<FileEntry2> points, double cell, int minCount) {
		if (cell <= 0) {
			return points;
		}
		java.util.Map<java.util.List<Long>, java.util.List<FileEntry2>> cells = new java.util.LinkedHashMap<>();
		for (FileEntry2 p : points) {
			cells.computeIfAbsent(java.util.List.of(Math.round(Math.floor(p.getX() / cell)), Math.round(Math.floor(p.getY() / cell)),
					Math.round(Math.floor(p.getZ() / cell))), k -> new java.util.ArrayList<>()).add(p);
		}
		java.util.List<FileEntry2> kept = new java.util.ArrayList<>();
		for (java.util.List<FileEntry2> inCell : cells.values()) {
			if (inCell.size() >= minCount) {
				kept.add(inCell.get(0));
			}
		}
		return kept;
	}

	/** The name of the environment the program runs in (null: none set). */
	private static String name;

	public static String getName() {
		return name;
	}

	public static void setName(String newName) {
		name = newName;
	}
}
