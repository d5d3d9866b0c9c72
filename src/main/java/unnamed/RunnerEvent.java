package unnamed;

/** The progress event a TaskRunner sends to its listeners. */
public class RunnerEvent extends ProgressEvent {
	private static final long serialVersionUID = 1L;

	public RunnerEvent(PropertyMap data) {
		super(data);
	}
}
