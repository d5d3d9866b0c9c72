package unnamed;

/** Which archives of a folder are taken, by the size class of their image (ScaleClass): UHD ones, smaller ones, or both. */
public enum SizeOption {
	ORIG, Z, BOTH;

	/** Whether the archive's image is of the size class taken; one whose size cannot be read counts as Z. */
	public boolean accepts(Archive archive) {
		if (this == BOTH) {
			return true;
		}
		java.nio.file.Path image = archive.getIndex() == null ? null : archive.getIndex().getPath(EntryFlag.IMAGE);
		java.awt.Dimension size = image == null ? null : ImageUtil.readSize(image.toFile());
		return (size != null ? ScaleClass.forHeight(size.height) : ScaleClass.Z).name().equals(name());
	}
}
