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

	private Path path;
	private final Archive parent;
	private ArchiveIndex index;
	private double[][] pose;

	/** An archive not on disk (yet): a scan image known by its ID only, or one whose path is set later. */
	public Archive() {
		this.parent = null;
	}

	public Archive(String id) {
		this();
		this.id = id;
	}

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
		if (path == null) {
			return id;
		}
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
		if (index == null && path != null && Files.exists(path)) {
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
		return String.valueOf(path != null ? path : id);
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

	/** Places the archive at the point (its pose's first line). */
	public synchronized void setPosition(geom.Vector33 point) {
		pose();
		pose[0] = new double[] { point.x, point.y, point.z };
	}

	/** The layer the archive lies on: its level. */
	public ItemGroup getLayer() {
		return getLevel();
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

	// as a scan image (ScanImage): its ID, where it stands, its original file and the metadata kept beside its file
	// (FILE.properties: the keys below, then its properties under their own names)

	private String id;
	Location location;
	/** Where images wait for their conversion. */
	Path unconvertedFolder = Path.of(System.getProperty("java.io.tmpdir"), "unconverted");
	private Path originalPath;
	private final java.util.Map<String, String> properties = new java.util.LinkedHashMap<>();
	private double northAngle;
	private boolean oriented;
	private java.awt.Color color = java.awt.Color.WHITE;
	private ItemValue itemValue;
	private ScaleKind scaleKind;
	private int volumeCode;
	private boolean modified;
	private boolean enabled = true;
	private static final String[] KEYS = { "id", "original", "northAngle", "oriented", "color", "itemValue", "scaleKind",
			"volumeCode" };

	/** The archive's ID: the one it was created with, else its name. */
	public String getId() {
		return id != null ? id : getName();
	}

	/** Takes over the other's file, ID, state, metadata and document. */
	public void copyFrom(Archive other) {
		path = other.path;
		id = other.id;
		location = other.location;
		unconvertedFolder = other.unconvertedFolder;
		originalPath = other.originalPath;
		properties.clear();
		properties.putAll(other.properties);
		northAngle = other.northAngle;
		oriented = other.oriented;
		color = other.color;
		itemValue = other.itemValue;
		scaleKind = other.scaleKind;
		volumeCode = other.volumeCode;
		options = other.options;
		linkedLocator = other.linkedLocator;
		refresh(null);
	}

	private Path metadataFile() {
		return path.resolveSibling(path.getFileName() + ".properties");
	}

	/**
	 * Reads the metadata kept beside the file; without it, creates it when asked.
	 *
	 * @return whether the archive now stands for the file
	 */
	public boolean load(Path file, boolean create) {
		Path metadata = file.resolveSibling(file.getFileName() + ".properties");
		if (!Files.isRegularFile(metadata)) {
			if (create) {
				setPath(file);
				return save(true);
			}
			return false;
		}
		java.util.Properties p = new java.util.Properties();
		try (java.io.Reader in = Files.newBufferedReader(metadata)) {
			p.load(in);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
		setPath(file);
		id = p.getProperty(KEYS[0]);
		String original = p.getProperty(KEYS[1]);
		originalPath = original == null ? null : path.resolveSibling(original);
		northAngle = Double.parseDouble(p.getProperty(KEYS[2], "0"));
		oriented = Boolean.parseBoolean(p.getProperty(KEYS[3]));
		color = java.awt.Color.decode(p.getProperty(KEYS[4], "#ffffff"));
		itemValue = p.containsKey(KEYS[5]) ? ItemValue.valueOf(p.getProperty(KEYS[5])) : null;
		scaleKind = p.containsKey(KEYS[6]) ? ScaleKind.valueOf(p.getProperty(KEYS[6])) : null;
		volumeCode = Integer.parseInt(p.getProperty(KEYS[7], "0"));
		properties.clear();
		for (String key : p.stringPropertyNames()) {
			if (!java.util.Arrays.asList(KEYS).contains(key)) {
				properties.put(key, p.getProperty(key));
			}
		}
		modified = false;
		return true;
	}

	/**
	 * Writes the metadata beside the file (creating its folder when asked); a disabled archive or one not on disk
	 * writes nothing.
	 */
	public boolean save(boolean createFolder) {
		if (!enabled || path == null) {
			return false;
		}
		java.util.Properties p = new java.util.Properties();
		String[] values = { id, originalPath == null ? null : String.valueOf(path.getParent().relativize(originalPath)),
				String.valueOf(northAngle), String.valueOf(oriented),
				String.format("#%06x", color.getRGB() & 0xffffff), itemValue == null ? null : itemValue.name(),
				scaleKind == null ? null : scaleKind.name(), String.valueOf(volumeCode) };
		for (int i = 0; i < KEYS.length; i++) {
			if (values[i] != null) {
				p.setProperty(KEYS[i], values[i]);
			}
		}
		p.putAll(properties);
		try {
			if (createFolder) {
				Files.createDirectories(path.getParent());
			}
			try (java.io.Writer out = Files.newBufferedWriter(metadataFile())) {
				p.store(out, null);
			}
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
		modified = false;
		return true;
	}

	public void setPath(Path path) {
		this.path = path == null ? null : path.toAbsolutePath();
		refresh(null);
	}

	/** Forgets what was read of the archive's entries, so that they are read again; notes the file in the info. */
	public void refresh(HelpInfo info) {
		synchronized (this) {
			index = null;
			pose = null;
		}
		if (info != null) {
			info.add(getId(), String.valueOf(path));
		}
	}

	/** The archive's file. */
	public Path getFilePath() {
		return path;
	}

	/** The folder that holds the archive's file. */
	public Path getFolder() {
		return path == null ? null : path.getParent();
	}

	/** The file the archive was made from; the archive's own file when it was not converted. */
	public Path getOriginalPath() {
		return originalPath != null ? originalPath : path;
	}

	/** The columns a locator shows. */
	public java.util.stream.Stream<Check> columns() {
		return java.util.stream.Stream.of(FixedColumn.LOC_ID, PropertyKey2.NAME, FixedColumn.LOC_STATUS, PropertyKey2.COMMENT);
	}

	/** The value of a column: ID, name, status, else the property named by the column. */
	public Object valueOf(Check column) {
		if (column == FixedColumn.LOC_ID) {
			return getId();
		}
		if (column == PropertyKey2.NAME) {
			return getName();
		}
		if (column == FixedColumn.LOC_STATUS) {
			return location;
		}
		return properties.get(column.name());
	}

	/** Sets the property named by the column. */
	public void setValue(Check column, Object value, boolean modify) {
		setProperty(column.name(), String.valueOf(value), modify);
	}

	/** The property of the key's name. */
	public String getProperty(MetaKeys key) {
		return getProperty(key.name());
	}

	/** The element the archive lies on: its feature's; null without one. */
	public Element3 getTopic() {
		return feature == null ? null : feature.getElement();
	}

	public String getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, String value) {
		setProperty(key, value, true);
	}

	/** @param modify whether the archive counts as modified */
	public void setProperty(String key, String value, boolean modify) {
		properties.put(key, value);
		modified |= modify;
	}

	public boolean isOriented() {
		return oriented;
	}

	/** The level the archive was taken on: a level group named by its "level" property. */
	public ItemGroup getLevel() {
		return new ItemGroup(getProperty("level"), ViewMode.LEVEL);
	}

	/** The archive's placement: its axes and its position (its pose). */
	public org.jogamp.vecmath.Matrix4d getTransform() {
		double[][] p = pose();
		return new org.jogamp.vecmath.Matrix4d(p[1][0], p[2][0], p[3][0], p[0][0], p[1][1], p[2][1], p[3][1], p[0][1],
				p[1][2], p[2][2], p[3][2], p[0][2], 0, 0, 0, 1);
	}

	/** The angle (radians) from the image's x axis to north. */
	public double getNorthAngle() {
		return northAngle;
	}

	public void setNorthAngle(double northAngle, boolean modify) {
		this.northAngle = northAngle;
		modified |= modify;
	}

	public java.awt.Color getColor() {
		return color;
	}

	public void setColor(java.awt.Color color) {
		this.color = color;
		modified = true;
	}

	public boolean hasLocation(Location... any) {
		return java.util.Arrays.asList(any).contains(location);
	}

	/** Whether the archive has no file on disk. */
	public boolean isTransient() {
		return path == null;
	}

	public void setItemValue(ItemValue itemValue) {
		this.itemValue = itemValue;
	}

	public void setScaleKind(ScaleKind scaleKind) {
		this.scaleKind = scaleKind;
	}

	public void setVolumeCode(int volumeCode) {
		this.volumeCode = volumeCode;
	}

	/** Back to the default placement and colour: no north angle, not oriented, white. */
	public void applyDefaults() {
		northAngle = 0;
		oriented = false;
		color = java.awt.Color.WHITE;
	}

	/**
	 * Points the archive at its file in the given folder, or at the given file when it bears the file's name; moves
	 * nothing on disk.
	 */
	public boolean moveTo(Path target) {
		if (path == null) {
			return false;
		}
		setPath(target.getFileName().equals(path.getFileName()) ? target : target.resolve(path.getFileName()));
		return true;
	}

	/** Takes over the document's options (when given) and reads the archive's entries again. */
	public void updateStatus(HelpInfo info, Options options, ProgressListener listener) {
		if (options != null) {
			setOptions(options);
		}
		refresh(info);
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/** Whether the archive is saved on its own, not with a document: it belongs to none. */
	public boolean isAutoSaved() {
		return getOptions() == null;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the archive's file is there to be used. */
	public boolean isAvailable() {
		return path != null && Files.exists(path);
	}

	/** Whether the archive is marked: changed since it was last loaded or saved. */
	public boolean isMarked() {
		return modified;
	}

	/** The sum of the counts the entries of the flags hold: each entry file holds a whole number (none: 0). */
	public long count(EntryFlag[] flags) {
		long total = 0;
		for (EntryFlag flag : flags) {
			try {
				total += Long.parseLong(Files.readString(getIndex().getPath(flag)).trim());
			} catch (IOException | NumberFormatException e) {
				Log.logger.debug("no count in " + getName() + " " + flag);
			}
		}
		return total;
	}

	/** The pixels of the archive's image, as a box from (0, 0, 0) to (width, height, 0); empty when it has none. */
	public Bounds getBounds() {
		Bounds box = new Bounds();
		Path image = getIndex().getPath(EntryFlag.IMAGE);
		java.awt.Dimension size = image == null ? null : ImageUtil.readSize(image.toFile());
		if (size != null) {
			box.add(List.of(new geom.Point32(0, 0, 0), new geom.Point32(size.width, size.height, 0)));
		}
		return box;
	}

	/** The prefix of the ids of what is made in the archive: its id and a dash. */
	public String getIdPrefix() {
		return getId() + "-";
	}

	// as a row of the archive table (SqlStatements): its dates, size, owner, state, kind and remark
	private String remark;

	/** Where the archive is placed in the scene: its feature; null while it has none. */
	public LocalizedFeature getContext() {
		return getFeature();
	}

	/** When its file last changed. */
	public java.util.Date getDate() {
		return new java.util.Date(path.toFile().lastModified());
	}

	/** The size of its file in bytes (0 for a folder or a missing file). */
	public long getNumber() {
		return Files.isRegularFile(path) ? path.toFile().length() : 0L;
	}

	public String getLabel() {
		return getDisplayName();
	}

	/** How its file may be used: written (ENABLED), only read (READ_ONLY) or not at all (DISABLED). */
	public AccessState getState() {
		return Files.isWritable(path) ? AccessState.ENABLED : Files.isReadable(path) ? AccessState.READ_ONLY : AccessState.DISABLED;
	}

	/** The owner of its file. */
	public java.nio.file.attribute.UserPrincipal getOwner() {
		try {
			return Files.getOwner(path);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** Its kind: the extension of its file; empty for a folder or a file without one. */
	public String getKind() {
		String name = path.getFileName() == null ? "" : path.getFileName().toString();
		int dot = name.lastIndexOf('.');
		return Files.isDirectory(path) || dot <= 0 ? "" : name.substring(dot + 1);
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	// as a set of content layers (ContentState): h is its image, each other layer its NAME.<layer> file

	/** The folder that holds the archive's files. */
	public Path getDirectory() {
		return Files.isDirectory(path) ? path : path.getParent();
	}

	Path layerPath(ContentState layer) {
		return layer.getLayer().equals(ContentState.IMAGE.getLayer()) ? getIndex().getPath(EntryFlag.IMAGE)
				: getDirectory().resolve(getName() + "." + layer.getLayer());
	}

	/** Whether the archive holds the layer's file. */
	public boolean supports(ContentState layer) {
		Path file = getIndex() == null ? null : layerPath(layer);
		return file != null && Files.isRegularFile(file);
	}

	/** Whether the archive holds its image only, no other layer. */
	public boolean isMinimal() {
		for (ContentState layer : new ContentState[] { ContentState.o, ContentState.r, ContentState.s, ContentState.p,
				ContentState.q, ContentState.t, ContentState.u }) {
			if (supports(layer)) {
				return false;
			}
		}
		return true;
	}

	/** The archive's name: its file's name without the extension. */
	public String getBaseName() {
		return getName();
	}

	/** The archive's number becomes its ID. */
	public void setNumber(int number) {
		id = String.valueOf(number);
	}

	/**
	 * The archive's conversion settings, from its metadata properties: "subFolder" (default "converted"), "newName"
	 * (default its name), "tileEdge" (default UNDEFINED); its type is its item value (UNDEFINED when none).
	 */
	public Settings getSettings() {
		String edge = getProperty("tileEdge");
		return new Settings(properties.getOrDefault("subFolder", "converted"), properties.getOrDefault("newName", getName()),
				edge == null ? imaging.TileEdge.UNDEFINED : imaging.TileEdge.valueOf(edge),
				itemValue == null ? ItemValue.UNDEFINED : itemValue);
	}
}
