package settings;

/** The settings of a code a feature draws: its size in pixels. */
public class QrSettings {

	private final int size;

	public QrSettings(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	/** The highest size index there is to choose. */
	public static final int MAX_SIZE_INDEX = 6;

	private int sizeIndex;
	private boolean first;
	private boolean second;
	private boolean third;
	private boolean fourth;

	public int getSizeIndex() {
		return sizeIndex;
	}

	/** Sets the size index; one below 0 or above MAX_SIZE_INDEX is brought into range where asked to. */
	public void setSizeIndex(int index, boolean clampLow, boolean clampHigh) {
		if (clampLow && index < 0) {
			index = 0;
		}
		if (clampHigh && index > MAX_SIZE_INDEX) {
			index = MAX_SIZE_INDEX;
		}
		sizeIndex = index;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public boolean isSecond() {
		return second;
	}

	public void setSecond(boolean second) {
		this.second = second;
	}

	public boolean isThird() {
		return third;
	}

	public void setThird(boolean third) {
		this.third = third;
	}

	public boolean isFourth() {
		return fourth;
	}

	public void setFourth(boolean fourth) {
		this.fourth = fourth;
	}
}
