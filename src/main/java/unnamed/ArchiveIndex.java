package unnamed;

import imaging.FileKey;
import imaging.LoadMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageIO;

/** Finds the entry files of an archive: the files in its folder that carry its name. */
public class ArchiveIndex {

	private final Archive archive;
	private final Path folder;

	ArchiveIndex(Archive archive) {
		this.archive = archive;
		Path p = archive.getPath();
		this.folder = Files.isDirectory(p) ? p : p.getParent();
	}

	/** The map document the entry holds: its archive when that is an image file, else (a folder) none. */
	public Archive getDocument() {
		return isImage(archive.getPath().toFile()) ? archive : null;
	}

	public Archive getArchive() {
		return archive;
	}

	/** The path of the given entry (it may not exist yet); null when the archive holds no image for IMAGE. */
	public Path getPath(EntryFlag flag) {
		Path p = archive.getPath();
		switch (flag) {
		case PRIMARY:
			return p;
		case IMAGE:
			if (isImage(p.toFile())) {
				return p;
			}
			File[] images = folder.toFile().listFiles(f -> isImage(f) && !isDerived(f.toPath())
					&& (Files.isDirectory(p) || f.getName().startsWith(archive.getName() + ".")));
			if (images == null || images.length == 0) {
				return null;
			}
			Arrays.sort(images);
			return images[0].toPath();
		default:
			return folder.resolve(archive.getName() + "." + flag.name().toLowerCase(Locale.ROOT));
		}
	}

	/** The file name of the given entry. */
	public String getString(EntryFlag flag) {
		return getPath(flag).getFileName().toString();
	}

	/** The entry as a key to its file, or null when there is no such entry. */
	public FileKey getEntry(EntryFlag flag, LoadMode mode) {
		Path p = getPath(flag);
		return p == null ? null : new FileKey(p, mode);
	}

	public FileKey find(EntryFlag flag, LoadMode mode) {
		return getEntry(flag, mode);
	}

	/** Where the archive's derived image of the given variant and size class is kept. */
	public Path pathFor(Object owner, ImageVariant variant, ScaleClass scale) {
		return folder.resolve(archive.getName() + "_" + variant.name().toLowerCase(Locale.ROOT) + "_"
				+ scale.name().toLowerCase(Locale.ROOT) + "." + ImageFormat.PNG.formatName);
	}

	public Path getOutputPath(Object owner, ImageVariant variant, ScaleClass scale) {
		return pathFor(owner, variant, scale);
	}

	public Path getFolder() {
		return folder;
	}

	public Path getEntryPath(EntryFlag flag) {
		return getPath(flag);
	}

	/** One of the images pathFor names. */
	private boolean isDerived(Path file) {
		for (ImageVariant variant : ImageVariant.values()) {
			for (ScaleClass scale : ScaleClass.values()) {
				if (file.equals(pathFor(null, variant, scale))) {
					return true;
				}
			}
		}
		return false;
	}

	static boolean isImage(File f) {
		if (!f.isFile()) {
			return false;
		}
		String name = f.getName().toLowerCase(Locale.ROOT);
		for (String suffix : ImageIO.getReaderFileSuffixes()) {
			if (name.endsWith("." + suffix)) {
				return true;
			}
		}
		return false;
	}

	/** The layer's image, in tiles; null when it cannot be read. */
	public imaging.TileGrid get(ContentState layer) throws java.io.IOException {
		java.awt.image.BufferedImage image = ImageIO.read(archive.layerPath(layer).toFile());
		return image == null ? null : imaging.TileGrid.fromImage(image, imaging.TileMode.STANDARD);
	}

	/** The flag if the archive holds that entry, else its main entry's. */
	public EntryFlag adjustFlag(EntryFlag flag) {
		if (flag == null) {
			return null;
		}
		Path p = getPath(flag);
		return p != null && Files.exists(p) ? flag : EntryFlag.PRIMARY;
	}

	/** The archive's main entry file, if it exists (or whether or not it exists, unless mustExist). */
	public Object getRoot(boolean mustExist) {
		Path p = getPath(EntryFlag.PRIMARY);
		return !mustExist || Files.exists(p) ? p : null;
	}
}
