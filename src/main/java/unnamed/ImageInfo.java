package unnamed;

/** The image of an element: its file name, in the element's folder. */
public class ImageInfo {
	private final String fileName;

	public ImageInfo(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
