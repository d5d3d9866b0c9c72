package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/**
 * One archive on disk: a file (or folder) together with the files beside it that share its name.
 * Its {@link ArchiveIndex} finds those entry files.
 */
public class Archive {

	private static final List<ItemRecord3> records = new ArrayList<>();

	private final Path path;
	private final Archive parent;
	private ArchiveIndex index;
	private double[][] pose;

	public Archive(Path path, Archive parent) {
		this(path, parent, false);
	}

	/** @param readIndex build the index at once instead of on first use */
	public Archive(Path path, Archive parent, boolean readIndex) {
		this.path = path.toAbsolutePath();
		this.parent = parent;
		if (readIndex) {
			getIndex();
		}
	}

	/** Registers a record read from a project index. */
	public static synchronized void add(ItemRecord3 record) {
		records.add(record);
	}

	public static synchronized List<ItemRecord3> getRecords() {
		return new ArrayList<>(records);
	}

	public Path getPath() {
		return path;
	}

	public Archive getParent() {
		return parent;
	}

	/** The archive's name: its folder name, or its file name without the extension. */
	public String getName() {
		String name = path.getFileName().toString();
		int dot = name.lastIndexOf('.');
		return Files.isDirectory(path) || dot <= 0 ? name : name.substring(0, dot);
	}

	/** The name shown for the archive; null when its path has no name of its own (a root). */
	public String getDisplayName() {
		return path.getFileName() == null ? null : getName();
	}

	/**
	 * Copies the archive into the destination folder under its file name plus the suffix: its files (those of sub-folders
	 * too if asked), with their dates if asked, each checked by size and/or content if asked. Stops before the
	 * destination's free space would drop below the reserve (bytes). The progress gets the percentage of bytes copied.
	 */
	public void copyTo(String destPath, String suffix, boolean checkSize, boolean includeSubdirs, boolean checkContent,
			boolean keepDates, String mode, java.util.function.IntConsumer progress, double reserveBytes) throws IOException {
		boolean folder = Files.isDirectory(path);
		Path target = Path.of(destPath).resolve(path.getFileName().toString() + suffix);
		List<Path> files = new ArrayList<>();
		if (folder) {
			try (java.util.stream.Stream<Path> found = includeSubdirs ? Files.walk(path) : Files.list(path)) {
				found.filter(Files::isRegularFile).sorted().forEach(files::add);
			}
		} else {
			files.add(path);
		}
		long total = 0;
		for (Path file : files) {
			total += Files.size(file);
		}
		long done = 0;
		progress.accept(0);
		for (Path file : files) {
			Path to = folder ? target.resolve(path.relativize(file).toString()) : target;
			long size = Files.size(file);
			Files.createDirectories(to.getParent());
			if (to.getParent().toFile().getUsableSpace() - size < reserveBytes) {
				throw new IOException("no room above the reserve for " + to);
			}
			if (keepDates) {
				Files.copy(file, to, java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.COPY_ATTRIBUTES);
			} else {
				Files.copy(file, to, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			if (checkSize && Files.size(to) != size || checkContent && Files.mismatch(file, to) != -1) {
				throw new IOException("copy differs from " + file);
			}
			done += size;
			progress.accept(total == 0 ? 100 : (int) (done * 100 / total));
		}
		progress.accept(100);
	}

	public String getId() {
		return getName();
	}

	public boolean isFolder() {
		return Files.isDirectory(path);
	}

	/** Whether the archive holds nothing: an empty folder, or a file that is not there. */
	public boolean isEmpty() {
		String[] files = path.toFile().list();
		return isFolder() ? files == null || files.length == 0 : !Files.exists(path);
	}

	/** The archive's entries. */
	public ArchiveIndex getEntry() {
		return getIndex();
	}

	/** What is shown when the archive has no name: its whole path. */
	public String getFallbackName() {
		return path.toString();
	}

	/** The index of the archive's entries, or null when the archive is not on disk. */
	public synchronized ArchiveIndex getIndex() {
		if (index == null && Files.exists(path)) {
			index = new ArchiveIndex(this);
		}
		return index;
	}

	/** True when the archive's file cannot be read. */
	public boolean hasErrors() {
		return !Files.isReadable(path);
	}

	@Override
	public String toString() {
		return path.toString();
	}

	/** The archive's position (its pose entry's first line). */
	public Point3d getFirstVector() {
		return new Point3d(pose()[0]);
	}

	/** The archive's x axis (its pose entry's second line). */
	public Vector3d getSecondVector() {
		return new Vector3d(pose()[1]);
	}

	/** The archive's y axis (its pose entry's third line). */
	public Vector3d getThirdVector() {
		return new Vector3d(pose()[2]);
	}

	/** The archive's z axis (its pose entry's fourth line). */
	public Vector3d getFourthVector() {
		return new Vector3d(pose()[3]);
	}

	/**
	 * The pose kept in the SIDECAR entry: four lines of three numbers (position, x, y and z axis).
	 * Without that entry the archive stands at the origin, unrotated.
	 */
	private synchronized double[][] pose() {
		if (pose == null) {
			pose = new double[][] { { 0, 0, 0 }, { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
			ArchiveIndex idx = getIndex();
			Path file = idx == null ? null : idx.getPath(EntryFlag.SIDECAR);
			if (file != null && Files.isRegularFile(file)) {
				try {
					List<String> lines = Files.readAllLines(file);
					for (int row = 0, line = 0; row < 4 && line < lines.size(); line++) {
						String text = lines.get(line).trim();
						if (text.isEmpty()) {
							continue;
						}
						String[] parts = text.split("\\s+");
						for (int i = 0; i < 3; i++) {
							pose[row][i] = NumberParser.parse(parts[i]).doubleValue();
						}
						row++;
					}
				} catch (IOException | RuntimeException e) {
					Log.logger.error(Log.stackTrace(e));
				}
			}
		}
		return pose;
	}

	// the archive as a locator shown in a view: its observers, the document it lies in, its variants and thumbnail

	private final List<observer.Callback<Archive>> observers = new java.util.concurrent.CopyOnWriteArrayList<>();
	private Options options;
	private LocalizedFeature feature;
	private Archive baseLocator;
	private Archive linkedLocator;
	private Archive sphericalVariant;
	private boolean spherical;
	private java.awt.image.BufferedImage thumbnail;

	public void attach(observer.Callback<Archive> callback) {
		if (!observers.contains(callback)) {
			observers.add(callback);
		}
	}

	public void detach(observer.Callback<Archive> callback) {
		observers.remove(callback);
	}

	public boolean isAttached(observer.Callback<Archive> callback) {
		return observers.contains(callback);
	}

	/** A renderer that shows the archive's image in the view. */
	public ViewRenderer createRenderer(Action view, boolean newView) {
		return new ImageRenderer(view, this);
	}

	/** The options of the document the archive lies in; null for none. */
	public Options getOptions() {
		return options;
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	public LocalizedFeature getFeature() {
		return feature;
	}

	public void setFeature(LocalizedFeature feature) {
		this.feature = feature;
	}

	/** The key the archive is found under: its path. */
	public String getKey() {
		return path.toString();
	}

	/** The archive this one is a variant of; null for an archive of its own. */
	public Archive getBaseLocator() {
		return baseLocator;
	}

	public Archive getLinkedLocator() {
		return linkedLocator;
	}

	public void setLinkedLocator(Archive linked) {
		this.linkedLocator = linked;
	}

	/** Whether the archive is shown as a panorama around its position. */
	public boolean isSpherical() {
		return spherical;
	}

	/** The panorama variant of the archive (the archive itself if it is one). */
	public synchronized Archive getSphericalVariant() {
		if (spherical) {
			return this;
		}
		if (sphericalVariant == null) {
			sphericalVariant = new Archive(path, parent);
			sphericalVariant.spherical = true;
			sphericalVariant.baseLocator = this;
			sphericalVariant.options = options;
			sphericalVariant.feature = feature;
		}
		return sphericalVariant;
	}

	/** The panorama variant of the node when fast, else the archive it is a variant of (or itself). */
	public static Archive resolve(Archive node, boolean fast) {
		if (node == null) {
			return null;
		}
		if (fast) {
			return node.getSphericalVariant();
		}
		return node.baseLocator != null ? node.baseLocator : node;
	}

	/** Whether the other archive is this one, a variant of it or the one it is a variant of. */
	public boolean isRelatedTo(Archive other) {
		return other != null && (other == this || other == baseLocator || other.baseLocator == this || other.path.equals(path));
	}

	/** The archive's position, in its document. */
	public geom.Vector33 getLocation() {
		return new geom.Vector33(getFirstVector());
	}

	public geom.Vector33 getOrigin() {
		return getLocation();
	}

	/** The archive's up direction: its y axis. */
	public geom.Vector3 getUpVector() {
		return new geom.Vector3(getThirdVector());
	}

	public double distanceTo(geom.Vector33 point) {
		return point == null ? Double.POSITIVE_INFINITY : getLocation().distance(point);
	}

	public ArchiveIndex getViewIndex() {
		return getIndex();
	}

	/** Whether the archive holds the entry of the flag (strictly: as a file that exists). */
	public boolean supportsFlag(EntryFlag flag, boolean strict) {
		ArchiveIndex idx = getIndex();
		Path p = idx == null || flag == null ? null : idx.getPath(flag);
		return p != null && (!strict || Files.exists(p));
	}

	/** Azimuth and elevation (radians) of a direction given in the archive's frame; the azimuth within -range..range. */
	public geom.DoublePair toAngles(geom.Vector3 direction, double range) {
		double azimuth = Math.atan2(direction.x, -direction.z);
		while (azimuth > range) {
			azimuth -= 2 * Math.PI;
		}
		while (azimuth < -range) {
			azimuth += 2 * Math.PI;
		}
		double elevation = Math.atan2(direction.y, Math.hypot(direction.x, direction.z));
		return new geom.DoublePair(azimuth, elevation);
	}

	public boolean needsThumbnail() {
		return thumbnail == null;
	}

	public java.awt.image.BufferedImage getThumbnail() {
		return thumbnail;
	}

	/** Keeps the thumbnail, also as the archive's PNG entry file when save is set. */
	public void setThumbnail(java.awt.image.BufferedImage image, boolean save) {
		thumbnail = image;
		ArchiveIndex idx = getIndex();
		if (save && image != null && idx != null) {
			try {
				javax.imageio.ImageIO.write(image, "png", idx.getPath(EntryFlag.PNG_MAIN).toFile());
			} catch (IOException e) {
				Log.logger.error(Log.describe(e));
			}
		}
	}
}
