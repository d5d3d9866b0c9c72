package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

/** The file formats the program reads and writes; each is known by the extension of its own name. */
public enum FileFormat implements LoadResult2, ElementType {
	ATT, CSV, DATAL, EDF_DIPDE, MSZ, OBJ, RVM, TABLE, VSZ, XML;

	/** The character set text files are written in. */
	public static String encoding = java.nio.charset.StandardCharsets.UTF_8.name();

	public String getExtension() {
		return name().toLowerCase(Locale.ROOT);
	}

	public boolean accepts(Path path) {
		return path != null && accepts(path.toFile());
	}

	public boolean accepts(File file) {
		return file != null && file.getName().toLowerCase(Locale.ROOT).endsWith("." + getExtension());
	}

	/**
	 * Adds this format's extension to those a file of it can be saved under; with all set, the other formats'
	 * extensions go to those it cannot be saved under.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void collectExtensions(boolean all, List representable, List unrepresentable) {
		representable.add(getExtension());
		if (all) {
			for (FileFormat f : values()) {
				if (f != this)
					unrepresentable.add(f.getExtension());
			}
		}
	}

	@Override
	public String getName() {
		return name();
	}

	/** A format is its own kind of element. */
	@Override
	public ElementType getType() {
		return this;
	}

	/** The program's own packages (MSZ, VSZ) keep their units; other files need one chosen. */
	@Override
	public boolean usesUnits() {
		return this != MSZ && this != VSZ;
	}

	/** Meshes (OBJ) and plant models (RVM) can keep their own placement. */
	@Override
	public boolean supportsKeepOriginal() {
		return this == OBJ || this == RVM;
	}

	/** Whether the kind of file is this format's. */
	public boolean matches(Object kind) {
		return kind instanceof FileFilter3 && getExtension().equalsIgnoreCase(((FileFilter3) kind).getExtension());
	}
}
