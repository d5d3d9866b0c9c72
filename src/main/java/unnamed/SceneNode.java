package unnamed;

/** A shot of a sequence: a task of the sequence's timeline, with its number, loop mode and content. */
public class SceneNode extends GanttTask {
	private final Item2 sequence;
	private String label = "";
	private String loopMode = "";
	private String content;

	public SceneNode(Item2 sequence) {
		super(sequence.getTimeline());
		this.sequence = sequence;
	}

	/** The sequence the shot belongs to. */
	public Item2 getItem() {
		return sequence;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLoopMode() {
		return loopMode;
	}

	public void setLoopMode(String loopMode) {
		this.loopMode = loopMode;
	}

	/** What the shot shows; null for nothing. */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** Places the shot where its sequence is placed. */
	public void updateTransform() {
		setAnchorTransform(sequence.getTransform());
	}

	/** Takes the attributes of the shot's target again. */
	public void refresh() {
		refreshAttributes();
	}
}
