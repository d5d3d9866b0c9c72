package unnamed;

import geom.PointStyle;

/**
 * One entry of a project: its file(s), name and marked points. PageViewer entries pair a left and a right file;
 * ProjectDocument pages have one path.
 */
public class ItemRecord3 extends EntryProvider {

	public String path;
	public String name;
	public String title;
	public String label;
	public String key;
	public boolean pageBreak;
	public boolean selected;
	public ImageHolder marker;
	public PointStyle size;

	public String leftPath;
	public String leftDir;
	public String leftImagePath;
	public String rightPath;
	public String rightDir;
	public String rightImagePath;
	public boolean hasCoords;
	public ImageHolder leftMarker;
	public ImageHolder rightMarker;
	public PointStyle leftSize;
	public PointStyle rightSize;

	@Override
	public ItemRecord3 getItem() {
		return this;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getKey() {
		return key;
	}

	/** Lets go of the images the markers hold; the marked points stay. */
	public void release() {
		leftMarker = withoutImage(leftMarker);
		rightMarker = withoutImage(rightMarker);
	}

	private static ImageHolder withoutImage(ImageHolder marker) {
		if (marker == null) {
			return null;
		}
		ImageHolder copy = new ImageHolder(null);
		copy.setPoint(marker.getPoint());
		return copy;
	}
}
