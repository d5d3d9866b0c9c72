package unnamed;

import geom.Matrix;

import java.nio.file.Path;

/** Where a model came from and how it was converted: source, format, generator, data, units and orientation. */
public class ExportInfo {
	public final Path source;
	public final Format format;
	public final Options options;
	public String generator;
	public byte[] data;
	/** Metres per unit of the data. */
	public double units = 1;
	public Matrix orientation;
	public boolean modified;

	/** The category records of this info's format are kept under. */
	public ImportCategory getCategory() {
		return ImportCategory.of(format);
	}

	public ExportInfo(Path source, Format format, Options options) {
		this.source = source;
		this.format = format;
		this.options = options;
	}
}
